package app.ads.statistics.network;

/**
 * Why a request failed: no answer (I/O) or a status other than 2xx.
 */
public enum HttpError {
    NETWORK,
    HTTP_STATUS
}
