/*
 * Captures the generic type List<ColorBean> for Jackson to deserialize into.
 */
package app.floating.view;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.recordit.bean.ColorBean;

import java.util.List;

public class ColorListTypeReference extends TypeReference<List<ColorBean>> {
}
