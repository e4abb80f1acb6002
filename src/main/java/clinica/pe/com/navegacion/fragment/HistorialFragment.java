/*
 * Lists the appointments returned by FamiliarDataSource.cargarCitas and opens PreviewCitaVentana
 * for the tapped one. When that window returns, onActivityResult reloads the array and rebuilds
 * the adapter, so changes made there show up in the list.
 */
package clinica.pe.com.navegacion.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import clinica.pe.com.navegacion.PreviewCitaVentana;
import clinica.pe.com.navegacion.R;
import clinica.pe.com.navegacion.adapter.CitaAdapter;
import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.entity.CitaEntity;

public class HistorialFragment extends Fragment {
    ListView lista;
    /**
     * Kept as a field so the click listener reads the current array, which is replaced on each
     * reload; position i indexes it directly.
     */
    CitaEntity[] citas;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_historial, container,false);
        lista = (ListView)view.findViewById(R.id.lista);
        citas = FamiliarDataSource.cargarCitas(getContext());
        CitaAdapter adapter = new CitaAdapter(getContext(), R.layout.item_cita, citas);
        lista.setAdapter(adapter);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intt = new Intent(getContext(), PreviewCitaVentana.class);
                intt.putExtra("cita", citas[i]);
                intt.putExtra("modo", 2);
                // Request code 25 is the value onActivityResult matches to trigger the reload.
                startActivityForResult(intt, 25);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for request code 25 whatever the result code is, so closing the preview without
        // changes still refreshes the list.
        if(requestCode == 25){
            citas = FamiliarDataSource.cargarCitas(getContext());
            CitaAdapter adapter = new CitaAdapter(getContext(), R.layout.item_cita, citas);
            lista.setAdapter(adapter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
