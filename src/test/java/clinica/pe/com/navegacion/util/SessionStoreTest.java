package clinica.pe.com.navegacion.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionStoreTest {

    @Test
    public void guardaYLeeConValoresPorDefecto() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("", SessionStore.getSharedPref(ctx, "s", null));
        assertEquals(0, SessionStore.getIntSharedPref(ctx, "i"));
        Date fecha = new Date(1767225600000L);
        SessionStore.putSharedPref(ctx, "s", "v");
        SessionStore.putSharedPref(ctx, "i", 3);
        SessionStore.putSharedPref(ctx, "d", fecha);
        assertEquals("v", SessionStore.getSharedPref(ctx, "s", null));
        assertEquals(3, SessionStore.getIntSharedPref(ctx, "i"));
        assertEquals(fecha, SessionStore.getSharedPref(ctx, "d"));
    }
}
