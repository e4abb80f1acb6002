/*
 * Collects a patient and a date range and opens ListaAtencionVentana with them. The patient can
 * come from two places that write the same paciente field: a radio button for each stored patient,
 * or a document-number field whose list is filtered by the chosen document type. Whichever was
 * picked last is sent. The two date fields are filled through CliUtil.configurarPicker and passed
 * on as plain text.
 */
package clinica.pe.com.navegacion.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import clinica.pe.com.navegacion.ListaAtencionVentana;
import clinica.pe.com.navegacion.R;
import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.entity.PacienteEntity;
import clinica.pe.com.navegacion.util.CliUtil;

/**
 * Este fragmento es de historial de Citas medicas
 * Se buscan el listado de atenciones en base a paciente y entre 2 fechas.
 */
public class ConsultaFragment extends Fragment {

    RadioGroup grupo;
    AutoCompleteTextView spinnerTipodoc;
    AutoCompleteTextView spinnerDNI;
    EditText editInicio;
    EditText editFinal;
    AppCompatButton buttonBuscar;

    /**
     * Read once for the radio buttons; button i stands for pacientes[i].
     */
    PacienteEntity[] pacientes;

    /**
     * Null until a patient is picked by either control.
     */
    PacienteEntity paciente;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_consulta, container, false);

        grupo = (RadioGroup) view.findViewById(R.id.group_parientes);
        spinnerDNI = (AutoCompleteTextView) view.findViewById(R.id.edit_dni);
        spinnerTipodoc = (AutoCompleteTextView) view.findViewById(R.id.spinner_tipodoc);
        editFinal = (EditText) view.findViewById(R.id.editfinal);
        editInicio = (EditText) view.findViewById(R.id.editinicio);
        buttonBuscar = (AppCompatButton) view.findViewById(R.id.btn_buscar);

        final String[] tiposDoc = this.getResources().getStringArray(R.array.tipo_documento);
        //Llenar tipos de doc

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(), R.layout.item_spinner, tiposDoc);
        spinnerTipodoc.setAdapter(adapter1);

        spinnerTipodoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerTipodoc.showDropDown();
            }
        });

        spinnerTipodoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clears a number typed or picked for the previous document type.
                spinnerDNI.setText("");
                // its own array: the radio buttons below index pacientes
                PacienteEntity[] filtrados = FamiliarDataSource.cargarPacientesXtipoDoc(getContext(),tiposDoc[i]);
                ArrayAdapter<PacienteEntity> adapter1 = new ArrayAdapter<PacienteEntity>(getContext(), R.layout.item_spinner, filtrados);
                spinnerDNI.setAdapter(adapter1);
                spinnerDNI.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        spinnerDNI.showDropDown();
                    }
                });

            }
        });

        // The entry comes straight from the adapter, so the filtered order never has to match
        // pacientes.
        spinnerDNI.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                paciente = (PacienteEntity) adapterView.getItemAtPosition(i);
            }
        });

        /*
        Selectores de fecha para fechas de atencion médica
         */


        editInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CliUtil.configurarPicker(editInicio,getActivity());
            }
        });

        editFinal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CliUtil.configurarPicker(editFinal,getActivity());
            }
        });

        buttonBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no patient the tap is ignored; empty date fields are still sent, as empty
                // strings.
                if (paciente!=null){
                    Intent intt = new Intent(getContext(), ListaAtencionVentana.class);
                    intt.putExtra("paciente", paciente);
                    intt.putExtra("inicio", editInicio.getText().toString());
                    intt.putExtra("fin", editFinal.getText().toString());
                    startActivity(intt);

                }
            }
        });

        pacientes = FamiliarDataSource.cargarPacientes(getContext());


        LayoutInflater inflaterp = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        RadioButton buttonp;

        // No button is checked here, so paciente stays null until the user picks one.
        for (int i = 0; i < pacientes.length; i++) {
            buttonp = (RadioButton) inflaterp.inflate(R.layout.item_radio_paciente, null);
            buttonp.setText(pacientes[i].getNombre()+" "+pacientes[i].getApellido()+" ("+pacientes[i].getParentesco()+")");
            // The index goes through the constructor because the loop counter i is not effectively
            // final and cannot be captured.
            buttonp.setOnCheckedChangeListener(new myOnCheckedChangeListener(i) {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // the button being unchecked reports too, after the one being checked
                    if (b) {
                        paciente = pacientes[parametro];
                    }
                }
            });
            grupo.addView(buttonp);
        }

        return view;
    }


    /**
     * Keeps the index of its radio button for the overriding listener; its own callback does
     * nothing.
     */
    class myOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        int parametro;

        myOnCheckedChangeListener(int cd) {
            parametro = cd;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        }
    }


}
