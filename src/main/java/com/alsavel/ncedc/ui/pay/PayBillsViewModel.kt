/*
 * Holds a loaded bill, lets the user select invoices, checks the selection order and pays the
 * selected invoices, all through LiveData. Each new bill from loadBills or
 * onInvoiceSelectionChanged goes into billLiveData. The init observer then reruns
 * validateSelectionOrder, which clears or sets errorLiveData. canPayLiveData and
 * totalAmountLiveData are derived from errorLiveData and billLiveData.
 */
package com.alsavel.ncedc.ui.pay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.alsavel.model.response.bill.Bill
import com.alsavel.model.response.bill.Invoice
import livedata.ErrorMessageLiveData
import livedata.Event
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import result.ApiResult
import app.remote.UseCases.BillUseCase
import app.remote.UseCases.InvoicesUseCase

class PayBillsViewModel(
	private val loadBillsUseCase: BillUseCase,
	private val payInvoicesUseCase: InvoicesUseCase,
	private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

	/**
	 * The SupervisorJob of viewModelScope keeps one failed launch from cancelling the others. The launches write LiveData,
	 * so they run on the main thread; the use cases switch to their own dispatcher.
	 */
	private val context = Dispatchers.Main
	private val billLiveData = MutableLiveData<Bill>()
	val payResult = ErrorMessageLiveData<Event<Map<String, Any>>>()
	private val errorLiveData = MutableLiveData<String>()
	private val loadingLiveData = MutableLiveData<Boolean>()

	val bill: LiveData<Bill> get() = billLiveData
	val error: LiveData<String> get() = errorLiveData
	val loading: LiveData<Boolean> get() = loadingLiveData

	val totalAmountLiveData: LiveData<Double?> = billLiveData.map { bill ->
		bill?.let { calculateTotal(it) }
	}

	/**
	 * Recomputed only when errorLiveData is set, not when the bill changes. It still tracks the
	 * selection because each bill change makes validateSelectionOrder set the error, at least to
	 * null. True only with at least one selected invoice and no error message.
	 */
	val canPayLiveData: LiveData<Boolean> = errorLiveData.map {
		val selectCount = billLiveData.value?.invoices?.count {
			it.isSelected
		} ?: 0

		selectCount != 0 && it.isNullOrEmpty()
	}

	/**
	 * Every bill value reruns the order check, including bills from loadBills.
	 */
	init {
		billLiveData.observeForever { bill -> bill?.let { validateSelectionOrder(it) } }
	}

	companion object

	private fun calculateTotal(bill: Bill): Double {
		// Sums the selected invoice values, so selected values 10 and 25 give 35.0. When nothing
		// is selected, reduceOrNull returns null and the total is 0.0.
		return (bill.invoices.filter { it.isSelected }.map { it.value }.reduceOrNull { total, value -> total + value } ?: 0).toDouble()
	}

	private fun validateSelectionOrder(bill: Bill) {
		viewModelScope.launch(context) {
			val invoices = bill.invoices ?: return@launch
			// Clears any earlier message first, so a corrected selection removes the error.
			showError(null)

			val selectedCount = invoices.count { it.isSelected }
			// The selected invoices must be the first ones in the list (oldest first)
			if (selectedCount > 0) {
				// With selections [true, false, true] the count is 2, and index 1 is unselected,
				// so the error is set. [true, true, false] passes.
				for (index in 0 until selectedCount) {
					if (!invoices[index].isSelected) {
						showError("يجب اختيار الفواتير المراد سدادها من الأقدم إلى الأحدث")
						break
					}
				}
			}
		}
	}

	fun loadBills(slug: String, orderId: String) {
		viewModelScope.launch(context) {
			val result = loadBillsUseCase(BillUseCase.Params(slug, orderId))
			when (result) {
				// Loading only raises the flag; the bill and error are left unchanged.
				ApiResult.Loading -> loadingLiveData.value = true
				is ApiResult.Error -> {
					// The server's reason; the exception's message is only "HTTP 400".
					errorLiveData.value = result.errorInfo?.details?.firstOrNull()?.message ?: result.exception?.localizedMessage
					loadingLiveData.value = false
				}
				is ApiResult.Success -> {
					result.data?.let { billLiveData.value = it }
					loadingLiveData.value = false
				}
			}
		}
	}

	fun onInvoiceSelectionChanged(inv: Invoice, isSelected: Boolean) {
		viewModelScope.launch(context) {
			val currentBill = billLiveData.value ?: return@launch

			// Finds the first invoice with the same month and value, then replaces it with a copy
			// holding the new flag. The new Bill object is posted so that observers and validation
			// run.
			val modifiedInvoices = currentBill.invoices.toMutableList().apply {
				val index = indexOfFirst {
					it.month == inv.month && it.value == inv.value
				}
				val modifiedInvoice = get(index).copy(isSelected = isSelected)
				set(index, modifiedInvoice)
			}

			val newBill = currentBill.copy(invoices = modifiedInvoices)
			billLiveData.value = newBill
		}
	}

	fun payInvoices(id: String, activityId: String) {
		viewModelScope.launch(context) {
			// Only selected invoices are sent; an empty or missing list sets an error instead of
			// calling the use case.
			val invoices = billLiveData.value?.invoices?.filter { it.isSelected }
			if (invoices.isNullOrEmpty()) {
				errorLiveData.value = "عليك إختيار بعض الفواتير"
				return@launch
			}

			val params = InvoicesUseCase.Params(id, activityId, invoices)
			when (val result = payInvoicesUseCase(params)) {
				is ApiResult.Error -> {
					// The server's reason; the exception's message is only "HTTP 400".
					errorLiveData.value = result.errorInfo?.details?.firstOrNull()?.message ?: result.exception?.localizedMessage
					loadingLiveData.value = false
				}
				ApiResult.Loading -> loadingLiveData.value = true
				is ApiResult.Success -> {
					payResult.value = Event(result.data)
					loadingLiveData.value = false
				}
			}
		}
	}

	/**
	 * Public, and also used by validation to clear the message with null.
	 */
	fun showError(message: String?) {
		errorLiveData.value = message
	}
}
