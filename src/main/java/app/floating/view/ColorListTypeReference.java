package app.floating.view;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.recordit.bean.ColorBean;
import com.prilaren.recordit.view.floating.FloatFullScreenPaintWindow;

import java.util.List;

public class ColorListTypeReference extends TypeReference<List<ColorBean>> {
    public final FloatFullScreenPaintWindow window;
    public ColorListTypeReference(FloatFullScreenPaintWindow window) {
        this.window = window;
    }
}
