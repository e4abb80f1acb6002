/*
 * Binds an array of CitaEntity appointments to list rows showing patient name, doctor name,
 * location description, and date with time slot. A row is inflated only when no recycled view is
 * supplied. Its view lookups are cached in a ViewHolder set as the row tag and read back on reuse,
 * so each call ends by rewriting the four texts.
 */
package clinica.pe.com.navegacion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import clinica.pe.com.navegacion.R;
import clinica.pe.com.navegacion.entity.CitaEntity;

public class CitaAdapter extends ArrayAdapter<CitaEntity> {

    Context mContext;
    int layoutResourceId;
    CitaEntity data[] = null;

    public CitaAdapter(Context mContext, int layoutResourceId, CitaEntity[] data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder holder = null;
        CitaEntity objectItem = data[position];
        if (row == null) {

            holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(layoutResourceId, parent, false);

            holder.txtCitaPaciente    = (TextView) row.findViewById(R.id.text_cita_paciente);
            holder.txtCitaMedico       = (TextView) row.findViewById(R.id.text_cita_medico);
            holder.txtCitaLocal =(TextView) row.findViewById(R.id.text_cita_local);
            holder.txtCitaHora=(TextView) row.findViewById(R.id.text_cita_hora);

            row.setTag(holder);

        } else {

            holder = (ViewHolder) row.getTag();
        }

        // Each appointment must carry non-null paciente, medico and local objects, since their
        // getters are chained here without checks.
        holder.txtCitaPaciente.setText(objectItem.getPaciente().getNombre());
        holder.txtCitaMedico.setText(objectItem.getMedico().getNombre());
        holder.txtCitaLocal.setText(objectItem.getLocal().getDescripcion());
        // Date and slot are joined with one space, so fecha X and horario Y show as "X Y"; a null
        // part prints as the text null through Java string concatenation.
        holder.txtCitaHora.setText(objectItem.getFecha() + " " + objectItem.getHorario());


        return row;

    }

    private static class ViewHolder {
        TextView txtCitaPaciente, txtCitaMedico, txtCitaLocal, txtCitaHora, txtCitaEstado;
    }
}
