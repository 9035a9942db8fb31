/*
 * Checks that the Glide instance built for the test application prefers ARGB_8888 decoding. It
 * reads Glide's private decodeFormat field by reflection and compares it with the expected format.
 */
package com.mivorio.dev714223.app768916;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {
    @Test
    public void glideIsBuiltFromTheManifestsModuleWithFullColour() throws Exception {
        Field decodeFormat = Glide.class.getDeclaredField("decodeFormat");
        // The field is private, so its access must be opened before get, or get throws
        // IllegalAccessException.
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(Glide.get(RuntimeEnvironment.getApplication())));
    }
}
