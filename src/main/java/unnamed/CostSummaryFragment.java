/*
 * Renders the current order's costs from the OrderState singleton as a table of CostView cells, at
 * most two per row. Once the view exists, initViews finds the table and refreshCosts adds the
 * order amount, shipping and fixed fees, each only when present and nonzero, and then the total.
 * Each addition asks findInsertState for a row that holds exactly one cell and appends a new row
 * when there is none, so cells fill rows left to right. reloadCosts clears the table before
 * rebuilding so rows are not duplicated.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.TotalCost;
import com.selvetor.android.fawryplugin.views.cutomviews.CostView;

public class CostSummaryFragment extends Fragment  {
    public View rootView;
    public TableLayout costTable;
    /**
     * With newRow true the row is created and appended to the table; otherwise rowPosition must
     * index an existing TableRow, as returned by findInsertState.
     */
    public final TableRow getOrCreateRow(boolean newRow, int rowPosition){
        TableRow tableRow;
        if (newRow){
            tableRow = createRow();
            costTable.addView(tableRow);
        } else {
            tableRow = (TableRow) costTable.getChildAt(rowPosition);
        }
        return tableRow;
    }
    
    /**
     * Returns the first cost whose code equals costCode, or null when none matches.
     */
    public final Cost findCost(String costCode, TotalCost totalCost) {
        for (Cost cost : totalCost.getCosts()) {
            if (cost.getCode().equals(costCode)){
                return cost;
            }
        }
        return null;
    }

    /**
     * Reads the title resource, displayed value and numeric value from either a Cost or a
     * TotalCost. tableRow is consulted only for its current cell count, and the new view is not
     * added to it here.
     */
    public final CostView createCostView(TableRow tableRow, Object costObject) {
        double value = 0;
        CostView costView;
        String title = null;
        String desc = null;
        boolean isTotalCost = costObject instanceof TotalCost;
        if(!isTotalCost) {
            Cost cost = (Cost)costObject;
            title = getString(cost.getTitleResId());
            desc = cost.getDisplayedValue();
            value = cost.getValue();
        } else if (isTotalCost) {
            TotalCost totalCost = (TotalCost) costObject;
            title = getString(totalCost.getTitleResId());
            desc = totalCost.getDisplayedValue();
            value = totalCost.getValue();
        }
        costView = new CostView(getActivity(), title, desc, value, isTotalCost);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        int childCount = tableRow.getChildCount();
        // A total placed in an empty row spans two columns so it fills that row; a total joining a
        // row that already has one cost takes a single column. With three visible costs the total
        // shares the second row; with two it gets a new row spanning both columns.
        int span = 1;
        if(isTotalCost && childCount == 0) {
            span = 2;
        }
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.span = span;
        costView.setLayoutParams(layoutParams);
        return costView;
    }

    public final void refreshCosts() {
        OrderState orderState = OrderState.getInstance();
        TotalCost totalCost = orderState.getTotalCost();
        addCosts(totalCost);
    }

    /**
     * Replaces the row's layout params with a new object, so a margin set by an earlier call is
     * lost unless it is requested again.
     */
    public final void setRowMargins(TableRow tableRow, boolean forTopLayout, boolean forBottomLayout) {
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        if(forTopLayout){
            params.topMargin = (int) getResources().getDimension(R.dimen.margin_top_between_table_rows);
        }
        if(forBottomLayout){
            params.bottomMargin = (int) getResources().getDimension(R.dimen.margin_bottom_between_table_rows);
        }
        tableRow.setLayoutParams(params);
    }

    /**
     * Rows appear in this fixed order, and only these three codes are shown as cost rows; the
     * total is always added last.
     */
    public final void addCosts(TotalCost totalCost) {
        Cost cost = findCost("order_amount", totalCost);
        if (cost!= null && cost.getValue() != 0) {
            addCostRow(cost);
        }
        cost = findCost("shipping_fees", totalCost);
        if (cost!= null && cost.getValue() != 0) {
            addCostRow(cost);
        }
        cost = findCost("fixed_fees", totalCost);
        if (cost!= null && cost.getValue() != 0) {
            addCostRow(cost);
        }
        addCostRow(totalCost);
    }

    public final void addCostRow(Object costObject){
        Object[] insertState = findInsertState();
        boolean newRow = (boolean) insertState[0];
        int rowPosition = (int) insertState[1];
        TableRow tableRow = getOrCreateRow(newRow, rowPosition);
        CostView costView = createCostView(tableRow, costObject);
        if(costObject instanceof TotalCost) {
            //Margins should be added for last row for the cost only
            setRowMargins(tableRow, true, true);
        }
        tableRow.addView(costView);
    }

    public final void initViews() {
        costTable = (TableLayout) rootView.findViewById(R.id.cost_table_view);
        refreshCosts();
    }

    /**
     * The tag is the row count before this row is added, which equals its index because
     * getOrCreateRow appends the row right after. Every new row starts with only a top margin.
     */
    public final TableRow createRow() {
        TableRow tableRow = new TableRow(getActivity());
        int rowCount = costTable.getChildCount();
        tableRow.setTag(String.valueOf(rowCount));
        setRowMargins(tableRow, true, false);
        return tableRow;
    }

    /**
     * Scans every row and keeps the last one holding exactly one cell. Returns {Boolean newRow,
     * Integer rowPosition}, which addCostRow unboxes; when no row is half filled, newRow stays
     * true and rowPosition 0 is ignored.
     */
    public final Object[] findInsertState(){
        int rowCount = costTable.getChildCount();
        int rowPosition = 0;
        boolean newRow = true;
        for (int i = 0; i<rowCount; i++){
            if(costTable.getChildAt(i) instanceof TableRow) {
                TableRow tableRow = (TableRow) costTable.getChildAt(i);
                int count = tableRow.getChildCount();
                if (count == 1) {
                    rowPosition = i;
                    newRow = false;
                }
            }
        }
        Object[] object = new Object[2];
        object[0] = newRow;
        object[1] = rowPosition;
        return object;
    }

    /**
     * removeAllViews must come first because addCostRow always adds to the existing rows and would
     * otherwise add a second copy of each cost.
     */
    public void reloadCosts() {
        costTable.removeAllViews();
        refreshCosts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cost, container, false);
    }

    /**
     * rootView must be set before initViews, which looks up the table inside it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initViews();
    }
}
