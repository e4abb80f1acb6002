/*
 * Builds an appointment from three picks, a patient, a clinic and a doctor, and hands it to
 * FechaCitaVentana. Patients come from FamiliarDataSource as radio buttons. Clinics are fetched
 * from the sedes service with Volley, falling back to stored ones on error, and picking a clinic
 * starts a second request for that clinic's doctors. The list listeners set fields that armarCita
 * copies into cita when the search button is pressed. Department, province and district fields are
 * chained, each pick filling the next field's list through CliUtil.
 */
package clinica.pe.com.navegacion.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import clinica.pe.com.navegacion.FechaCitaVentana;
import clinica.pe.com.navegacion.R;
import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.entity.CitaEntity;
import clinica.pe.com.navegacion.entity.LocalEntity;
import clinica.pe.com.navegacion.entity.MedicoEntity;
import clinica.pe.com.navegacion.entity.PacienteEntity;
import clinica.pe.com.navegacion.entity.PlaceEntity;
import clinica.pe.com.navegacion.util.CliUtil;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragmento que define los campos necesarios para una cita medica
 * Se define paciente, local y médico(dentista).
 * Tener en cuenta que el médico depende del local seleccionado.
 */
public class CitaFragment extends Fragment {

    RadioGroup grupo;
    Button btBuscar;
    AutoCompleteTextView spinnerDepartamento;
    AutoCompleteTextView spinnerProvincia;
    AutoCompleteTextView spinnerDistrito;
    AutoCompleteTextView spinnerPaciente;
    AutoCompleteTextView spinnerLocal;
    AutoCompleteTextView spinnerMedico;

    /**
     * Loaded once in onCreateView; radio button i and group child i both stand for pacientes[i].
     */
    PacienteEntity[] pacientes;
    /**
     * Written by the radio listeners and the patient field, and finally by armarCita from
     * whichever radio button is checked.
     */
    PacienteEntity paciente;

    LocalEntity[] locales;
    /**
     * Set only when a clinic is picked from the list; its id and codUbigeo build the doctor
     * request.
     */
    LocalEntity localElegido;

    /**
     * Also read by the search button, which stays blocked while this is null.
     */
    MedicoEntity medicoElegido;

    /**
     * Atributo que guarda todos los datos armados de la cita
     */
    CitaEntity cita;

    /**
     * Kept for the search button's listener, which builds its intent from it.
     */
    Context mContext;

    /*
    Varibles de ayuda para distritos departamento y provincia
     */
    ArrayList<PlaceEntity> departamentos;
    ArrayList<PlaceEntity> provincias;
    ArrayList<PlaceEntity> distritos;

    /**
     * Set by the department pick and read by the province pick to look up districts. The province
     * field has no adapter until a department is picked, so this is always set before that
     * listener can run.
     */
    PlaceEntity depaElegido;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_cita, container, false);

        grupo = (RadioGroup) view.findViewById(R.id.group_parientes);

        spinnerDepartamento = (AutoCompleteTextView) view.findViewById(R.id.spinner_departamento);
        spinnerProvincia = (AutoCompleteTextView) view.findViewById(R.id.spinner_provincia);
        spinnerDistrito = (AutoCompleteTextView) view.findViewById(R.id.spinner_distrito);
        spinnerPaciente = (AutoCompleteTextView) view.findViewById(R.id.spinner_paciente);
        spinnerLocal = (AutoCompleteTextView) view.findViewById(R.id.spinner_local);
        spinnerMedico = (AutoCompleteTextView) view.findViewById(R.id.spinner_medico);

        btBuscar = (Button) view.findViewById(R.id.button_buscar);

        mContext = this.getContext();

        //Llenar el spinner de departamento

        armarPlaces();

        // departamentos was filled by armarPlaces just above, so that call must come first;
        // ArrayAdapter shows each PlaceEntity through its toString.
        ArrayAdapter<PlaceEntity> adapter1 = new ArrayAdapter<PlaceEntity>(getContext(), R.layout.item_spinner, departamentos);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down vieww
        spinnerDepartamento.setAdapter(adapter1);

        spinnerPaciente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPaciente();
            }
        });

        // Tapping opens the full list without typing, so the field behaves like a spinner; the
        // province, district, clinic and doctor fields use the same pattern.
        spinnerDepartamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerDepartamento.showDropDown();
            }
        });

        spinnerProvincia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerProvincia.showDropDown();
            }
        });

        spinnerDistrito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerDistrito.showDropDown();
            }
        });

        spinnerPaciente.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                paciente = pacientes[i];
            }
        });

        spinnerDepartamento.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i counts within the list the field shows, which may be filtered
                depaElegido = (PlaceEntity) adapterView.getItemAtPosition(i);
                // The same provincias list object is handed to CliUtil.buscarProvincias with the
                // department and then wrapped in a new adapter, so the province field shows
                // whatever that call left in it.
                CliUtil.buscarProvincias(getActivity(), provincias, depaElegido.getDepartamento());
                Log.i("provincias", provincias.size() + " - " + i);
                ArrayAdapter<PlaceEntity> adapter1 = new ArrayAdapter<PlaceEntity>(getActivity(), R.layout.item_spinner, provincias);
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerProvincia.setAdapter(adapter1);
            }
        });

        spinnerProvincia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Looks up districts by both the department kept in depaElegido and the province
                // just picked, into the shared distritos list.
                CliUtil.buscarDistritos(getActivity(), distritos, depaElegido.getDepartamento(), ((PlaceEntity) adapterView.getItemAtPosition(i)).getProvincia());
                Log.i("distritos", distritos.size() + " - " + i);
                ArrayAdapter<PlaceEntity> adapter1 = new ArrayAdapter<PlaceEntity>(getActivity(), R.layout.item_spinner, distritos);
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerDistrito.setAdapter(adapter1);
            }
        });

        spinnerDistrito.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

        btBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Mandar cita al sgte formulario
                armarCita();
                // armarCita runs first so paciente reflects the checked radio button; if any of
                // the three is still null, a message is shown instead of the date screen.
                if (paciente != null && localElegido != null && medicoElegido != null) {
                    Intent intt = new Intent(mContext, FechaCitaVentana.class);
                    intt.putExtra("cita", cita);
                    startActivity(intt);
                } else {
                    CliUtil.mensajeApp(getActivity(), "Debe seleccionar todos los campos");
                }
            }
        });

        // Must be loaded before the buttons are built, because setChecked inside the loop fires
        // the listeners that index this array.
        pacientes = FamiliarDataSource.cargarPacientes(getContext());

        LayoutInflater inflaterp = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        RadioButton buttonp;

        // One radio button per patient, labeled in the form Nombre Apellido (Parentesco).
        for (int i = 0; i < pacientes.length; i++) {
            buttonp = (RadioButton) inflaterp.inflate(R.layout.item_radio_paciente, null);
            buttonp.setText(pacientes[i].getNombre() + " " + pacientes[i].getApellido() + " (" + pacientes[i].getParentesco() + ")");
            // The index goes through the constructor because the loop counter i changes on every
            // pass and so cannot be captured by the anonymous class.
            buttonp.setOnCheckedChangeListener(new myOnCheckedChangeListener(i) {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    paciente = pacientes[parametro];
                }
            });
            grupo.addView(buttonp);
            // checked once in the group, which then keeps a single button checked
            buttonp.setChecked(true);
        }

        //Cargar locales

        loadLocales();


        return view;
    }

    /**
     * Fetches the doctors of localElegido, so it runs only after a clinic is picked. The reply
     * goes to pintarMedicos, and a failure is only logged, which leaves the doctor field as it was
     * while no doctor is chosen.
     */
    public void loadMedicos() {
        // a doctor chosen for another clinic does not go with this one
        medicoElegido = null;
        RequestQueue queue = Volley.newRequestQueue(getContext());

        // For example, a clinic with id 5 and codUbigeo 100 gives url_servicios followed by
        // consProfesionalesSedes?codempresa=5&codubigeo=100.
        final String url = getString(R.string.url_servicios) + "consProfesionalesSedes?codempresa=" + localElegido.getId() + "&codubigeo=" + localElegido.getCodUbigeo();

        Log.i("URL MEDICO", url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("ok", response);
                        // The reply can arrive after the fragment is detached, and pintarMedicos
                        // needs getContext, so the reply is dropped in that case.
                        if (!isAdded()) {
                            return;
                        }
                        pintarMedicos(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("error", String.valueOf(error.getMessage()));

            }
        });
        queue.add(stringRequest);
    }

    /**
     * Requests the clinic list from the sedes service. On success pintarLocales fills the clinic
     * field; on any Volley error the clinics stored by FamiliarDataSource are shown instead, with
     * the same tap and pick behaviour.
     */
    public void loadLocales() {
        RequestQueue queue = Volley.newRequestQueue(getContext());

        final String url = getString(R.string.url_servicios) + "sedes";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("ok", response);
                        // Same detach guard as in loadMedicos, since pintarLocales also builds its
                        // adapter from getContext.
                        if (!isAdded()) {
                            return;
                        }
                        pintarLocales(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("error", String.valueOf(error.getMessage()));
                // The fallback reads the database and builds an adapter with getContext, which is
                // null once the fragment is detached.
                if (!isAdded()) {
                    return;
                }
                //Si falla el servicio, cargar los locales guardados
                final ArrayList<LocalEntity> localess=FamiliarDataSource.cargarLocales(getContext());
                ArrayAdapter<LocalEntity> adapter1x = new ArrayAdapter<LocalEntity>(getContext(), R.layout.item_spinner, localess);
                adapter1x.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down vieww
                spinnerLocal.setAdapter(adapter1x);
                spinnerLocal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        spinnerLocal.showDropDown();
                    }
                });
                spinnerLocal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Picking a stored clinic also starts the doctor request, just as with
                        // clinics from the service.
                        localElegido = (LocalEntity) adapterView.getItemAtPosition(i);
                        loadMedicos();
                    }
                });

            }
        });
        queue.add(stringRequest);
    }

    /**
     * Expects a JSON object whose dataResulConsulProf array holds objects with codPersona, numCole
     * and nombreCompleto, mapped to id, documento and nombre. A missing key or malformed JSON
     * throws before the adapter is set, so the doctor field keeps its earlier list.
     */
    public void pintarMedicos(String cadena) {
        try {
            // For example, an array with one object whose codPersona is 7 and numCole is 123
            // yields one MedicoEntity with id 7 and documento 123.
            JSONArray arreglo = (new JSONObject(cadena)).getJSONArray("dataResulConsulProf");
            final ArrayList<MedicoEntity> medicos = new ArrayList<MedicoEntity>();
            for (int i = 0; i < arreglo.length(); i++) {
                MedicoEntity medico = new MedicoEntity();
                medico.setId(arreglo.getJSONObject(i).getString("codPersona"));
                medico.setDocumento(arreglo.getJSONObject(i).getString("numCole"));
                medico.setNombre(arreglo.getJSONObject(i).getString("nombreCompleto"));
                medicos.add(medico);
            }


            ArrayAdapter<MedicoEntity> adapter1x = new ArrayAdapter<MedicoEntity>(getContext(), R.layout.item_spinner, medicos);
            adapter1x.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down vieww
            // Clears the doctor shown for an earlier clinic, in step with medicoElegido being
            // reset in loadMedicos.
            spinnerMedico.setText("");
            spinnerMedico.setAdapter(adapter1x);
            spinnerMedico.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spinnerMedico.showDropDown();
                }
            });
            spinnerMedico.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    medicoElegido = (MedicoEntity) adapterView.getItemAtPosition(i);
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the dataResulSedes array into LocalEntity objects. Every text key must be present, or
     * the JSONException skips the whole list, while latitud and longitud are optional.
     */
    public void pintarLocales(String cadena) {
        //Desglozar el servicio
        try {
            JSONArray arreglo = (new JSONObject(cadena)).getJSONArray("dataResulSedes");
            final ArrayList<LocalEntity> localess = new ArrayList<LocalEntity>();
            for (int i = 0; i < arreglo.length(); i++) {
                LocalEntity lcentity = new LocalEntity();
                lcentity.setId(arreglo.getJSONObject(i).getString("codEmpresa"));
                lcentity.setDescripcion(arreglo.getJSONObject(i).getString("desEmpresa"));
                lcentity.setDescripcionCorta(arreglo.getJSONObject(i).getString("desCorta"));
                lcentity.setRuc(arreglo.getJSONObject(i).getString("desRuc"));
                lcentity.setDireccion(arreglo.getJSONObject(i).getString("desDireccion"));
                lcentity.setTelefono(arreglo.getJSONObject(i).getString("telFijo"));
                lcentity.setCelular(arreglo.getJSONObject(i).getString("telMovil"));
                lcentity.setCodUbigeo(arreglo.getJSONObject(i).getString("codUbigeo"));

                // isNull is true both for a missing key and for a JSON null, so either case leaves
                // the coordinate unset instead of throwing.
                if (!arreglo.getJSONObject(i).isNull("latitud")) {
                    lcentity.setLatitud(arreglo.getJSONObject(i).getDouble("latitud"));
                }

                if (!arreglo.getJSONObject(i).isNull("longitud")) {
                    lcentity.setLongitud(arreglo.getJSONObject(i).getDouble("longitud"));
                }

                localess.add(lcentity);
            }


            ArrayAdapter<LocalEntity> adapter1x = new ArrayAdapter<LocalEntity>(getContext(), R.layout.item_spinner, localess);
            adapter1x.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down vieww
            spinnerLocal.setAdapter(adapter1x);
            spinnerLocal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spinnerLocal.showDropDown();
                }
            });
            spinnerLocal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    localElegido = (LocalEntity) adapterView.getItemAtPosition(i);
                    loadMedicos();
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the index of the radio button it was made for. Its own callback does nothing, and the
     * anonymous subclasses in onCreateView supply the behaviour.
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

    /**
     * Shows a full-width dialog with one item_dialog_paciente row per patient, added to
     * panel_dialog_pacientes in pacientes order; opened by tapping the patient field.
     */
    public void dialogPaciente() {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_paciente);

        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.setTitle("Title...");

        LinearLayout panelPacientes = (LinearLayout) dialog.findViewById(R.id.panel_dialog_pacientes);

        for (int i = 0; i < pacientes.length; i++) {
            LayoutInflater layoutInflater
                    = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.item_dialog_paciente, null);
            panelPacientes.addView(popupView);
        }


        dialog.show();
    }

    /**
     * Rebuilds cita from scratch on each call. A checked radio button overrides any earlier pick,
     * reading child i as pacientes[i], which holds while the group contains only the buttons added
     * in onCreateView. With no button checked, paciente keeps its previous value.
     */
    public void armarCita() {

        cita = new CitaEntity();
        for (int i = 0; i < grupo.getChildCount(); i++) {
            RadioButton buttonp = (RadioButton) grupo.getChildAt(i);
            if (buttonp.isChecked()) {
                paciente = pacientes[i];
            }
        }

        //Paciente
        cita.setPaciente(paciente);
        //Local
        cita.setLocal(localElegido);
        //Medico
        cita.setMedico(medicoElegido);
    }

    /**
     * Creates fresh lists and lets CliUtil.leerUbigeo fill them. provincias and distritos are
     * later reused by the department and province picks, so this must run before those listeners
     * can fire.
     */
    public void armarPlaces() {
        departamentos = new ArrayList<>();
        provincias = new ArrayList<>();
        distritos = new ArrayList<>();

        //Leer los distritos

        CliUtil.leerUbigeo(getActivity(), departamentos, provincias, distritos);

    }

}
