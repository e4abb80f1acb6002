/*
 * Binds each LocalEntity of the given array to one list row built from the layout passed in.
 * getView reads the item at the row's position and inflates a row only when no recycled view is
 * offered. It caches the row's three text views in a holder, so later binds skip the lookups.
 */
package clinica.pe.com.navegacion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import clinica.pe.com.navegacion.R;
import clinica.pe.com.navegacion.entity.LocalEntity;

/**
 * Fills each clinic row (short name, address, district) from a LocalEntity array, reusing
 * recycled rows through a ViewHolder stored in the row tag.
 */
public class LocalesAdapter extends ArrayAdapter<LocalEntity> {

    Context mContext;
    int layoutResourceId;
    /**
     * Indexed directly by position in getView, so it must hold the same items the superclass was
     * built with.
     */
    LocalEntity data[] = null;

    public LocalesAdapter(Context mContext, int layoutResourceId, LocalEntity[] data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder holder;
        LocalEntity objectItem = data[position];

        if (row == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The parent supplies layout parameters but the row is not attached to it, as the list
            // adds the row itself.
            row = inflater.inflate(layoutResourceId, parent, false);
            holder.txtNombre = (TextView) row.findViewById(R.id.text_local_nombre);
            holder.txtDireccion = (TextView) row.findViewById(R.id.text_local_direccion);
            holder.txtDistrito = (TextView) row.findViewById(R.id.text_local_distrito);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // All three texts are set on every call because a recycled row still shows the previous
        // clinic.
        holder.txtNombre.setText(objectItem.getDescripcionCorta());
        holder.txtDireccion.setText(objectItem.getDireccion());
        holder.txtDistrito.setText(objectItem.getDistrito());

        return row;
    }

    private static class ViewHolder {
        TextView txtNombre, txtDireccion, txtDistrito;
    }
}
