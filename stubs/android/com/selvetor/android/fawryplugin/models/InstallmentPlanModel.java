// Stand-in of the payment plugin (a billing service, not rebuilt): an installment plan.
package com.selvetor.android.fawryplugin.models;

public class InstallmentPlanModel {
}
