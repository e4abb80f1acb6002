/*
 * Binds each MedicoEntity of the given array to one list row. A row is inflated only when no
 * recycled view is offered, and its two text views are cached in a holder kept in the row's tag.
 */
package clinica.pe.com.navegacion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import clinica.pe.com.navegacion.R;
import clinica.pe.com.navegacion.entity.MedicoEntity;

/**
 * Fills each doctor row (name and CMP number) from a MedicoEntity array, reusing recycled rows
 * through a ViewHolder stored in the row tag.
 */
public class MedicosAdapter extends ArrayAdapter<MedicoEntity> {

    Context mContext;
    int layoutResourceId;
    MedicoEntity data[] = null;

    public MedicosAdapter(Context mContext, int layoutResourceId, MedicoEntity[] data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder holder;
        // The array is read by position directly, so it has to be the one passed to the
        // superclass.
        MedicoEntity objectItem = data[position];

        if (row == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(layoutResourceId, parent, false);
            holder.txtNombre = (TextView) row.findViewById(R.id.text_medico_nombre);
            holder.txtColegiatura = (TextView) row.findViewById(R.id.text_medico_colegiatura);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        holder.txtNombre.setText(objectItem.getNombre());
        // The document is shown as the CMP number: a documento of 12345 shows as CMP: 12345, and a
        // null documento shows as CMP: null.
        holder.txtColegiatura.setText("CMP: " + objectItem.getDocumento());

        return row;
    }

    private static class ViewHolder {
        TextView txtNombre, txtColegiatura;
    }
}
