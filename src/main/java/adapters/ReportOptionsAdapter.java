/*
 * Supplies report options to an AdapterView, one row per option, and each row shows the option's
 * description. Rows reuse the category row layout with its picture hidden.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenravex.dzads.R;
import com.fenravex.dzads.data.ReportOptions;

import java.util.List;

public final class ReportOptionsAdapter extends BaseAdapter {

    private final Context context;
    private final List reports;

    public ReportOptionsAdapter(Context context, List listReports) {
        this.context = context;
        // The list is stored as given, not copied; getCount, getItem and getView read it directly.
        this.reports = listReports;
    }

    @Override
    public int getCount() {
        return this.reports.size();
    }

    @Override
    public Object getItem(int position) {
        return this.reports.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the option's own id as the row id, so selection callbacks get that id rather than
        // the position.
        return ((ReportOptions) this.reports.get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call without using convertView.
        View listReportView = LayoutInflater.from(this.context).inflate(R.layout.category_list_item_layout, parent, false);
        TextView textView = listReportView.findViewById(R.id.row_Cat_Title);
        // The picture view is hidden (View.GONE), so the row shows the description text alone.
        listReportView.findViewById(R.id.row_Cat_Pic).setVisibility(View.GONE);
        textView.setText(((ReportOptions) this.reports.get(position)).getDescription());
        return listReportView;
    }
}
