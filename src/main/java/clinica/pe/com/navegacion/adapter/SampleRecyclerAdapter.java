/*
 * Feeds a grid of MedicoEntity doctors, one cell per array element, each showing a Glide-loaded
 * image and the doctor's name. getCount and getItem read the array passed to the constructor
 * directly. getView inflates item_medico_grid only when no view is recycled, then looks up both
 * child views on every call and rebinds them.
 */
package clinica.pe.com.navegacion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import clinica.pe.com.navegacion.R;
import clinica.pe.com.navegacion.entity.MedicoEntity;

import com.bumptech.glide.Glide;

public class SampleRecyclerAdapter extends BaseAdapter {

    MedicoEntity[] medicos;
    private Context context;

    public SampleRecyclerAdapter(Context context,MedicoEntity[] medicos) {
        this.medicos = medicos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return medicos.length;
    }

    @Override
    public MedicoEntity getItem(int position) {
        return medicos[position];
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        if(view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_medico_grid, viewGroup, false);
        }

        ImageView imagenMedico = view.findViewById(R.id.imagen_coche);
        TextView nombreMedico = view.findViewById(R.id.nombre_medico);

        MedicoEntity medicoEntity = getItem(position);

        // Glide loads the image resource asynchronously and replaces any pending load on this same
        // ImageView, so a recycled cell ends up with the current doctor's picture.
        Glide.with(imagenMedico.getContext()).load(medicoEntity.getImagenResource())
                .into(imagenMedico);

        nombreMedico.setText(medicoEntity.getNombre());

        return view;

    }
}
