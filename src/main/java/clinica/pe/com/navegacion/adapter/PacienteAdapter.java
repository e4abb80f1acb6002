/*
 * Binds an array of PacienteEntity records to list rows with name, relationship, sex and birth
 * date. A row is inflated and its four TextViews looked up only when convertView is null, and the
 * ViewHolder travels as the row's tag. Every call then overwrites all four texts, so a reused row
 * shows only the current patient.
 */
package clinica.pe.com.navegacion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import clinica.pe.com.navegacion.R;
import clinica.pe.com.navegacion.entity.PacienteEntity;

public class PacienteAdapter extends ArrayAdapter<PacienteEntity> {

    Context mContext;
    int layoutResourceId;
    PacienteEntity data[] = null;

    public PacienteAdapter(Context mContext, int layoutResourceId, PacienteEntity[] data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder holder = null;
        PacienteEntity objectItem = data[position];
        if (row == null) {

            holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getContext());

            row = inflater.inflate(layoutResourceId, parent, false);
            holder.txtPacienteNombre = (TextView) row.findViewById(R.id.text_paciente_nombre);
            holder.txtPacienteEdad = (TextView) row.findViewById(R.id.text_paciente_edad);
            holder.txtPacienteParentesco =(TextView) row.findViewById(R.id.text_paciente_parentesco);
            holder.txtPacienteSexo=(TextView) row.findViewById(R.id.text_paciente_sexo);

            row.setTag(holder);

        } else {

            holder = (ViewHolder) row.getTag();
        }

        // The String on the left makes the char join as text, so nombre X and apellido Y give "X
        // Y".
        holder.txtPacienteNombre.setText(objectItem.getNombre() + ' ' + objectItem.getApellido());
        holder.txtPacienteParentesco.setText("Parentesco: " + objectItem.getParentesco());
        holder.txtPacienteSexo.setText("Sexo: " + objectItem.getSexo());
        // The view whose id names age receives the birth date string, prefixed with the label
        // "Fecha Nac. :".
        holder.txtPacienteEdad.setText("Fecha Nac. :" + objectItem.getFechaNac());


        return row;

    }

    private static class ViewHolder {
        TextView txtPacienteNombre, txtPacienteEdad, txtPacienteParentesco, txtPacienteSexo;
    }
}
