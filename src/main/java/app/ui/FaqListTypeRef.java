/*
 * The anonymous generic supertype lets Jackson deserialize a JSON array into a List of
 * FaqItemBean.
 */
package app.ui;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.recordit.bean.FaqItemBean;

import java.util.List;

public class FaqListTypeRef extends TypeReference<List<FaqItemBean>> {
}
