/*
 * Runs the main area after login. The drawer's navigation view sends each selected item to elegir,
 * which either builds a new section fragment and hands it to mostrar, or ends the session and
 * opens the login screen. mostrar swaps the fragment inside the single container and sets the
 * action bar title from the item's title. The drawer and its toggle are created in onCreate and
 * then reused by onPostCreate, the options handler and elegir, so onCreate has to run before any
 * of them.
 */
package clinica.pe.com.navegacion;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.fragment.AgregarFragment;
import clinica.pe.com.navegacion.fragment.CitaFragment;
import clinica.pe.com.navegacion.fragment.ConsultaFragment;
import clinica.pe.com.navegacion.fragment.EncuestaFragment;
import clinica.pe.com.navegacion.fragment.HistorialFragment;
import clinica.pe.com.navegacion.fragment.LocalesFragment;
import clinica.pe.com.navegacion.fragment.PerfilFragment;
import clinica.pe.com.navegacion.util.SessionStore;

/**
 * Main screen after login: a navigation drawer whose items swap the section fragment shown in
 * R.id.contenedor, or close the session. It opens on Locales, which stores the clinics that other
 * sections look up.
 */
public class MenuVentana extends AppCompatActivity {

    /**
     * Kept as fields because elegir closes the drawer, and onPostCreate and onOptionsItemSelected
     * both delegate to the toggle.
     */
    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_menu);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.abrir_menu, R.string.cerrar_menu);
        drawer.addDrawerListener(toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                return elegir(item);
            }
        });

        // On recreation the fragment manager restores the fragment already in the container, so
        // the default section is added only on a first start; adding it again would replace the
        // section the user had open with a new Locales one.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.nav_locales);
            mostrar(new LocalesFragment(), "Locales");
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the saved state is restored, so the toggle's icon matches whether the drawer
        // is open or closed.
        toggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button tap to open or close the drawer; any other item goes
        // to the default handling.
        return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Returns true for handled items, which makes the navigation view show the item as selected,
     * and false for an unknown id, so the selection stays as it was.
     */
    public boolean elegir(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.nav_perfil:
                fragment = new PerfilFragment();
                break;
            case R.id.nav_familiares:
                fragment = new AgregarFragment();
                break;
            case R.id.nav_cita:
                fragment = new CitaFragment();
                break;
            case R.id.nav_historial:
                fragment = new HistorialFragment();
                break;
            case R.id.nav_consulta:
                fragment = new ConsultaFragment();
                break;
            case R.id.nav_encuesta:
                fragment = new EncuestaFragment();
                break;
            case R.id.nav_locales:
                fragment = new LocalesFragment();
                break;
            // Ending the session resets the stored state and opens the login screen. Finishing
            // here keeps back from returning to the menu, and the early return skips closing the
            // drawer since this activity is ending.
            case R.id.nav_cerrar:
                FamiliarDataSource.deleteBD(this);
                SessionStore.putSharedPref(this, "login_mydent", 0);
                startActivity(new Intent(this, LoginVentana.class));
                finish();
                return true;
            default:
                return false;
        }
        mostrar(fragment, item.getTitle());
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void mostrar(Fragment fragment, CharSequence titulo) {
        // replace drops whatever fragment is in the container, and with no back stack entry the
        // back button leaves the activity instead of returning to the previous section.
        getSupportFragmentManager().beginTransaction().replace(R.id.contenedor, fragment).commit();
        setTitle(titulo);
    }
}
