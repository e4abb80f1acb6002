/*
 * Binds an array of AtencionEntity records to list rows, filling four text views per row with the
 * company, date, specialty and staff descriptions. getView inflates the row layout only when the
 * list offers no recycled view. It caches the four view lookups in a ViewHolder stored as the
 * row's tag, and on later calls reuses that holder so only the setText calls run.
 */
package clinica.pe.com.navegacion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import clinica.pe.com.navegacion.R;
import clinica.pe.com.navegacion.entity.AtencionEntity;

public class AtencionAdapter extends ArrayAdapter<AtencionEntity> {

    Context mContext;
    int layoutResourceId;
    /**
     * This is the same array handed to super, and getView indexes it directly, so every position
     * asked for must stay below data.length.
     */
    AtencionEntity data[] = null;

    public AtencionAdapter(Context mContext, int layoutResourceId, AtencionEntity[] data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder holder = null;
        AtencionEntity objectItem = data[position];
        if (row == null) {


            holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getContext());

            // Passing parent with attach set to false gives the row the parent's layout params
            // while leaving it to the list to add the row itself.
            row = inflater.inflate(layoutResourceId, parent, false);
            holder.txtEmpresa = (TextView) row.findViewById(R.id.text_empresa);
            holder.txtFecha = (TextView) row.findViewById(R.id.text_fechaatencion);
            holder.txtEspecialidad =(TextView) row.findViewById(R.id.text_especialidad);
            holder.txtPersonal=(TextView) row.findViewById(R.id.text_personal);

            row.setTag(holder);

        } else {

            holder = (ViewHolder) row.getTag();
        }

        holder.txtEmpresa.setText(objectItem.getDesempresa());
        holder.txtEspecialidad.setText(objectItem.getDesespecialidad());
        holder.txtPersonal.setText(objectItem.getDespersonal());
        holder.txtFecha.setText(objectItem.getFecatencion());


        return row;

    }

    private static class ViewHolder {
        TextView txtEmpresa,txtFecha,txtEspecialidad,txtPersonal;
    }
}
