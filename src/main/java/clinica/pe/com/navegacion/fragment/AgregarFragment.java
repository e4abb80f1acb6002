/*
 * Lists the stored patients and opens AgregarFamiliarVentana either empty, to add one, or with a
 * tapped patient, to change it. Both paths start that screen with request code 2. When a result
 * for that code comes back, the list is read again from FamiliarDataSource and a new adapter is
 * set, so any change shows on return.
 */
package clinica.pe.com.navegacion.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import clinica.pe.com.navegacion.AgregarFamiliarVentana;
import clinica.pe.com.navegacion.R;
import clinica.pe.com.navegacion.adapter.PacienteAdapter;
import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.entity.PacienteEntity;

/**
 * Fragmento de Agregar Familiar
 */
public class AgregarFragment extends Fragment {



    ListView lista;

    Button btAgregar;

    /**
     * Same array the adapter shows, so list position i maps to pacientes[i]. It is replaced
     * together with the adapter on each refresh so the two stay aligned.
     */
    PacienteEntity[] pacientes;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_agregar, container, false);

        lista = (ListView) view.findViewById(R.id.lista_familiares);

        // Loaded here and again in onActivityResult by the same call, so both lists show the same
        // set of patients.
        pacientes=FamiliarDataSource.cargarSoloPacientes(getContext());
        PacienteAdapter adapter = new PacienteAdapter(getContext(),R.layout.item_paciente,pacientes);
        lista.setAdapter(adapter);

        btAgregar = (Button) view.findViewById(R.id.btn_agregar);
        btAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intt = new Intent(getContext(), AgregarFamiliarVentana.class);
                // Mode 1 carries no patient, while mode 2 below also sends the tapped one; the
                // target screen tells the two cases apart by this value.
                intt.putExtra("modo",1);
                startActivityForResult(intt,2);
            }
        });

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intt = new Intent(getContext(), AgregarFamiliarVentana.class);
                intt.putExtra("modo",2);
                intt.putExtra("paciente",pacientes[i]);
                startActivityForResult(intt,2);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i("REQUEST AGREGAR", requestCode + "");

        // Reloads on any result code for request 2, so the list is refreshed even when the screen
        // was left with back and nothing changed.
        if (requestCode == 2) {
            pacientes=FamiliarDataSource.cargarSoloPacientes(getContext());
            PacienteAdapter adapter = new PacienteAdapter(getContext(),R.layout.item_paciente,pacientes);
            lista.setAdapter(adapter);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
