package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenravex.dzads.R;
import com.fenravex.dzads.data.ReportOptions;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Lists report options for an AdapterView. The caller's list is kept, not copied.
 */
public final class ReportOptionsAdapter extends BaseAdapter {

    private final Context context;
    private final List reports;

    public ReportOptionsAdapter(Context context, List listReports) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listReports, "listReports");
        this.context = context;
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
        // Returns the option's own id, which AdapterView passes to item click callbacks as the id
        // argument.
        return ((ReportOptions) this.reports.get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the category item layout, and only its title is filled.
        View listReportView = LayoutInflater.from(this.context).inflate(R.layout.category_list_item_layout, parent, false);
        View findViewById = listReportView.findViewById(R.id.row_Cat_Title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "listReportView.findViewById(R.id.row_Cat_Title)");
        TextView textView = (TextView) findViewById;
        View findViewById2 = listReportView.findViewById(R.id.row_Cat_Pic);
        // The picture view is set to 8 (View.GONE), so the row shows the description text alone.
        Intrinsics.checkNotNullExpressionValue(findViewById2, "listReportView.findViewById(R.id.row_Cat_Pic)");
        ((ImageView) findViewById2).setVisibility(8);
        textView.setText(((ReportOptions) this.reports.get(position)).getDescription());
        Intrinsics.checkNotNullExpressionValue(listReportView, "listReportView");
        return listReportView;
    }
}
