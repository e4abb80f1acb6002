/*
 * The app's start here: Robolectric is the app's host on this machine. This opens the launcher
 * activity, LoginVentana, with the back-end replacement (ServidorClinica) running at the address
 * of R.string.url_servicios, and prints what the screen shows: its title and the texts of its
 * visible views. Run with the README's start command; the plain test run leaves it out.
 */
package backend;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import clinica.pe.com.navegacion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    public void abrirApp() throws Exception {
        ServidorClinica.iniciar(RuntimeEnvironment.getApplication().getString(R.string.url_servicios));
        Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity pantalla = Robolectric.buildActivity(
                Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class), lanzador)
                .setup().get();
        System.out.println("== " + pantalla.getTitle() + " (" + pantalla.getClass().getSimpleName() + ")");
        imprimir(pantalla.getWindow().getDecorView());
    }

    private static void imprimir(View vista) {
        if (vista.getVisibility() != View.VISIBLE) {
            return;
        }
        if (vista instanceof TextInputLayout && ((TextInputLayout) vista).getHint() != null) {
            System.out.println("TextInputLayout: [" + ((TextInputLayout) vista).getHint() + "]");
        }
        if (vista instanceof TextView) {
            TextView texto = (TextView) vista;
            String valor = texto.getText().length() > 0 ? texto.getText().toString()
                    : texto.getHint() != null ? "[" + texto.getHint() + "]" : "";
            if (!valor.isEmpty()) {
                System.out.println(vista.getClass().getSimpleName() + ": " + valor);
            }
        }
        if (vista instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) vista;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                imprimir(grupo.getChildAt(i));
            }
        }
    }
}
