/*
 * Immutable pair of base URLs, one for dispatch requests such as version files and one for source
 * assets, plus three predefined pairs. CdnConfigManager appends a domain and "/" to each base, so
 * the predefined bases end with "/".
 */
package app.ads.cdn;

public final class CdnEndpoint {
    public final String dispatchUrl;
    public final String srcUrl;

    public static final CdnEndpoint ALIYUN = new CdnEndpoint("https://resdispatch.vendor-cn.example/", "https://res.vendor-cn.example/", "aliyun");
    public static final CdnEndpoint DEFAULT = new CdnEndpoint("https://dispatch.vendor.example/", "https://src.vendor.example/", "gzy");
    public static final CdnEndpoint DML = new CdnEndpoint("https://dispatch.partner.example/", "https://src.partner.example/", "dml");

    public CdnEndpoint(String dispatchUrl, String srcUrl, String key) {
        this.dispatchUrl = dispatchUrl;
        this.srcUrl = srcUrl;
    }
}
