/*
 * Shows a screen that only inflates the local-detail layout and sets an appointment-detail title;
 * it reads no extras and loads nothing.
 */
package clinica.pe.com.navegacion;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DetalleCitaVentana extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_detalle_local);
        setTitle("Detalle de la cita");

    }

}
