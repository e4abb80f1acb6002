package clinica.pe.com.navegacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

@RunWith(RobolectricTestRunner.class)
public class LoginVentanaTest {

    @Before
    public void setUp() {
        Pasos.servidor();
    }

    @Test
    public void abreElFormulario() {
        LoginVentana login = Pasos.abrir(LoginVentana.class, new Intent());
        assertTrue(login.findViewById(R.id.input_documento).isShown());
        assertTrue(login.findViewById(R.id.input_password).isShown());
        MenuVentana menu = Pasos.ingresar();
        assertEquals("Locales", menu.getTitle().toString());
    }
}
