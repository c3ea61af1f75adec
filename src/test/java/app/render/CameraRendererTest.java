package app.render;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class CameraRendererTest {

    /** The camera window hands the texture to the camera right after construction: it is ready. */
    @Test
    public void textureIsReadyAfterConstruction() {
        CameraRenderer renderer = new CameraRenderer(RuntimeEnvironment.getApplication(), 240);
        // The camera takes this texture right after construction, so it must already exist before
        // any message reaches the handler.
        assertNotNull(renderer.getSurfaceTexture());
        renderer.handler.sendEmptyMessage(2);
    }
}
