/*
 * Shows clinic locations both as a searchable list and as map markers, and two buttons switch
 * between the two panels. Loading is chained: onCreateView asks the map fragment for its map, and
 * onMapReady styles it, stores it in mMap and calls loadLocales. The GET response from loadLocales
 * reaches pintarLocales, which parses the JSON into localess, hands the array to
 * FamiliarDataSource.insertarLocales, fills the list and adds one marker per location, tagged with
 * its LocalEntity. The search box filters localess through CliUtil.localesBuscados. List taps,
 * filtered-list taps and info-window taps all open LocalDetalleVentana with the chosen entity.
 */
package clinica.pe.com.navegacion.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import clinica.pe.com.navegacion.LocalDetalleVentana;
import clinica.pe.com.navegacion.R;
import clinica.pe.com.navegacion.adapter.LocalesAdapter;
import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.entity.LocalEntity;
import clinica.pe.com.navegacion.util.CliUtil;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalesFragment extends Fragment implements OnMapReadyCallback {
    EditText editBusqueda;
    /**
     * Null until the first successful response; the search listener checks this before filtering.
     */
    LocalEntity[] localess;
    ListView lista;
    LinearLayout panelLocales, lymapa;
    Button btMapa, btLista;
    /**
     * Set in onMapReady before loadLocales starts, which pintarLocales relies on when it adds
     * markers.
     */
    private GoogleMap mMap;
    /**
     * Marker options and the markers built from them share their index with localess.
     */
    MarkerOptions[] locales;
    Marker[] markers;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_locales, container,false);
        lista = (ListView) view.findViewById(R.id.lista_locales);
        editBusqueda = (EditText)view.findViewById(R.id.edit_lupa);
        panelLocales = (LinearLayout)view.findViewById(R.id.panel_locales);
        lymapa = (LinearLayout)view.findViewById(R.id.layout_mapa);
        // The map panel is shown first; the list panel stays hidden until the list button is
        // pressed.
        panelLocales.setVisibility(View.GONE);
        btMapa = (Button)view.findViewById(R.id.buttonMapa);
        btLista = (Button)view.findViewById(R.id.buttonLista);
        btLista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                panelLocales.setVisibility(View.VISIBLE);
                lymapa.setVisibility(View.GONE);
            }
        });
        btMapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                panelLocales.setVisibility(View.GONE);
                lymapa.setVisibility(View.VISIBLE);
            }
        });
        editBusqueda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Filtering waits for localess, so typing before the response arrives does
                    // nothing. Each change builds a new adapter and a new click listener tied to
                    // that filtrados array, so tap positions index the filtered results rather
                    // than the full list.
                    if (!charSequence.equals("") && localess != null) {
                    Log.i("TAG", charSequence.toString());
                        final LocalEntity[] filtrados = CliUtil.localesBuscados(charSequence.toString(), localess);
                        LocalesAdapter adapter = new LocalesAdapter(getContext(), R.layout.item_local, filtrados);
                        lista.setAdapter(adapter);

                        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intt = new Intent(getContext(), LocalDetalleVentana.class);
                                intt.putExtra("local", filtrados[i]);
                                startActivity(intt);
                            }
                        });

                    }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The map fragment sits inside this fragment's layout, so it is found through the child
        // fragment manager; getMapAsync later calls onMapReady with the map.
        SupportMapFragment mapFragment =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        return view;
    }

    /**
     * Shows a progress dialog that is dismissed on both the success path and the error path.
     */
    public void loadLocales(){

        RequestQueue queue = Volley.newRequestQueue(getContext());
        String url = getString(R.string.url_servicios) + "sedes";

        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage("Cargando los locales...");
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("ok", response);
                // Parsing and UI work are skipped if the fragment has been detached in the
                // meantime, since getContext would then return null; the dialog is still dismissed
                // either way.
                if (isAdded()) {
                    pintarLocales(response);
                }
                dialog.dismiss();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("error", String.valueOf(error.getMessage()));
                        dialog.dismiss();
                    }
                });
        queue.add(stringRequest);
    }

    /**
     * Expects an object whose dataResulSedes array holds one object per location with the string
     * fields read below. Any missing string field throws JSONException and jumps to the catch,
     * which skips the database insert, the list and the markers for the whole response.
     */
    public void pintarLocales(String cadena){
        try {
            JSONObject jsoo = new JSONObject(cadena);
            JSONArray arreglo = jsoo.getJSONArray("dataResulSedes");
            localess = new LocalEntity[arreglo.length()];
            for(int i = 0; i<localess.length; i++){
                localess[i] = new LocalEntity();
                localess[i].setId(arreglo.getJSONObject(i).getString("codEmpresa"));
                localess[i].setDescripcion(arreglo.getJSONObject(i).getString("desEmpresa"));
                localess[i].setDescripcionCorta(arreglo.getJSONObject(i).getString("desCorta"));
                localess[i].setRuc(arreglo.getJSONObject(i).getString("desRuc"));
                localess[i].setDireccion(arreglo.getJSONObject(i).getString("desDireccion"));
                localess[i].setTelefono(arreglo.getJSONObject(i).getString("telFijo"));
                localess[i].setCelular(arreglo.getJSONObject(i).getString("telMovil"));
                localess[i].setCodUbigeo(arreglo.getJSONObject(i).getString("codUbigeo"));
                localess[i].setHorario(arreglo.getJSONObject(i).getString("horario"));
                localess[i].setDistrito(arreglo.getJSONObject(i).getString("desDistrito"));
                // Coordinates are optional: isNull is true for both a JSON null and a missing key,
                // and in either case the setter is not called, so the entity keeps its starting
                // value.
                if(!arreglo.getJSONObject(i).isNull("latitud")){
                    localess[i].setLatitud(arreglo.getJSONObject(i).getDouble("latitud"));
                }if(!arreglo.getJSONObject(i).isNull("longitud")){
                    localess[i].setLongitud(arreglo.getJSONObject(i).getDouble("longitud"));
                }

            }
            FamiliarDataSource.insertarLocales(getContext(), localess);
            LocalesAdapter adapter = new LocalesAdapter(getContext(), R.layout.item_local, localess);
            lista.setAdapter(adapter);

            lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intt = new Intent(getContext(), LocalDetalleVentana.class);
                    // Indexes localess by position, which matches this adapter; the search
                    // listener installs its own listener for filtered results.
                    intt.putExtra("local", localess[i]);
                    startActivity(intt);
                }
            });

            locales = new MarkerOptions[localess.length];
            markers = new Marker[localess.length];
            for(int i = 0; i<localess.length; i++){
                // The snippet joins address and phone with '*', and MyInfoWindowAdapter splits it
                // back into two lines.
                locales[i] = new MarkerOptions().position(new LatLng(localess[i].getLatitud(), localess[i].getLongitud()))
                        .title(localess[i].getDescripcionCorta()).snippet(localess[i].getDireccion() + "*" + localess[i].getTelefono());
                markers[i] = mMap.addMarker(locales[i].icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_pin)));
                // The tag carries the LocalEntity, so the info-window listener can open its detail
                // without looking it up.
                markers[i].setTag(localess[i]);
            }
            // The camera starts at a fixed point with zoom 14.5, tilt 25 and bearing 0, not fitted
            // to the markers.
            CameraPosition posicionInicial = new CameraPosition.Builder().target(new LatLng(-12.070929, -77.039450))
                    .zoom(14.5f).bearing(0).tilt(25).build();
            CameraUpdate camera = CameraUpdateFactory.newCameraPosition(posicionInicial);
            mMap.moveCamera(camera);
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    Intent intt = new Intent(getContext(), LocalDetalleVentana.class);
                    intt.putExtra("local", (LocalEntity) marker.getTag());
                    startActivity(intt);
                }
            });
            mMap.setInfoWindowAdapter(new MyInfoWindowAdapter());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A style that fails to parse, or a missing raw resource, is only logged, and the method
        // goes on to store the map.
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            boolean success = googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            getContext(), R.raw.style_json));

            if (!success) {
                Log.e("Local", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("Local", "Can't find style. Error: ", e);
        }
        // Assigned after styling and before loadLocales, so mMap is set by the time this path
        // draws the response.
        mMap = googleMap;
        Log.i("MAP", "googleMap");

        loadLocales();
    }

    /**
     * An inner class, so its constructor can use the fragment's getLayoutInflater. One view is
     * inflated once and refilled for every marker shown.
     */
    class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final View myContentsView;

        MyInfoWindowAdapter(){
            myContentsView = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null keeps the default window frame, and the map then asks getInfoContents
            // for the body.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {

            TextView tvTitle = ((TextView)myContentsView.findViewById(R.id.title));
            TextView tvSnippet = ((TextView)myContentsView.findViewById(R.id.snippet));
            TextView tvTelefono = ((TextView)myContentsView.findViewById(R.id.telefono));

            // split keeps an empty address or phone as an empty part
            String[] partes = marker.getSnippet().split("\\*", -1);

            tvTitle.setText(marker.getTitle());
            tvSnippet.setText(partes[0]);
            // partes[1] exists whenever the snippet contains a '*', which holds for every marker
            // built in pintarLocales.
            tvTelefono.setText("Telf: " + partes[1]);

            // The same view object is returned on every call, refilled with the current marker's
            // texts.
            return myContentsView;
        }
    }
}
