package app.dropdown

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.form2.InfoCard
import app.theme.DefaultPadding

import com.alsavel.model.OptionItem

/**
 * دالة SearchableDropdown - القائمة المنسدلة الرئيسية
 * 
 * المهمة:
 * - عرض الحقل الأساسي (le text field)
 * - عرض القائمة المنسدلة عند الضغط
 * - البحث عن عنصر داخل القائمة
 * - اختيار عنصر
 * 
 * واجهة الدالة:
 * @param modifier - المعدل الخارجي (غير مستخدم حالياً)
 * @param label - النص التوضيحي (عنوان البطاقة)
 * @param readOnly - يُمرَّر إلى InfoCard
 * @param description - نص إضافي يظهر فوق الحقل إذا لم يكن فارغاً
 * @param isRequired - يُمرَّر إلى InfoCard
 * @param textModifier - معدل أيقونة المسح داخل الحقل
 * @param selectedItem - العنصر المختار حالياً (null = لم يختر شيء)
 * @param enabled - هل الحقل مفعّل؟ (يمكن الضغط عليه ومسحه)
 * @param supportingText - النص الإضافي (رسالة خطأ)؛ وجوده يُظهر الحقل بحالة خطأ
 * @param emptyListMessage - رسالة تظهر عند عدم وجود عناصر
 * @param onExpandedChanged - ما الذي يحدث عند فتح/إغلاق القائمة بالنقر
 * @param options - قائمة العناصر المتاحة
 * @param onSelected - ما الذي يحدث عند اختيار عنصر
 */
@Composable
fun SearchableDropdown(
    modifier: Modifier = Modifier,
    label: String,
    readOnly: Boolean = true,
    description: String? = null,
    isRequired: Boolean = true,
    textModifier: Modifier = Modifier,
    selectedItem: OptionItem? = null,
    enabled: Boolean = true,
    supportingText: String? = null,
    emptyListMessage: String,
    onExpandedChanged: (Boolean) -> Unit = {},
    options: List<OptionItem>,
    onSelected: (OptionItem) -> Unit
) {
    // =============== الحصول على عرض الشاشة بوحدات DP ===============
    val screenWidth = LocalContext.current.resources.displayMetrics.widthPixels
    // widthPixels is in physical pixels, so dividing by density gives dp. For example, 1080 px at
    // density 2.75 is about 392.7 dp, and the LazyColumn uses this as its width.
    val density = LocalDensity.current
    val screenWidthDp = screenWidth.dp / density.density
    
    // =============== حالات التطبيق - States ===============
    
    // هل القائمة مفتوحة أم مغلقة؟
    var expanded by remember { mutableStateOf(false) }
    
    // النص المعروض في الحقل الأساسي
    var searchText by remember {
        // This is read only on the first composition, so later changes to selectedItem do not
        // reset it. The displayed value still prefers selectedItem's label, and searchText is used
        // only when selectedItem is null.
        mutableStateOf(selectedItem?.label.orEmpty())
    }
    // النص الذي يكتبه المستخدم في حقل البحث
    val searchFieldText = remember { mutableStateOf(TextFieldValue("")) }
    // عرض الحاوية بالـ Pixels
    var containerWidthPx by remember { mutableStateOf(0) }
    
    // =============== التصفية (Filtering) ===============
    // تصفّي العناصر بناءً على النص البحثي
    val searchQuery = searchFieldText.value.text
    // This is recomputed on every recomposition, so each keystroke in the search field filters the
    // full options list again.
    val filteredOptions =
        if (searchQuery.isEmpty()) {
            // An empty query returns the same list instance unfiltered, and matching order follows
            // the order of options.
            options // إذا كان البحث فارغ → ارجع جميع العناصر
        } else {
            // ابحث عن العناصر التي تحتوي على النص المكتوب
            options.filter {
                // This matches anywhere in the label, ignoring case. For example, the query "ab"
                // matches both "Abc" and "cab".
                it.label.contains(
                    searchQuery,
                    ignoreCase = true // تجاهل حالة الأحرف (A = a)
                )
            }
        }
        // The dropdown menu's width follows containerWidthPx, which holds the field's measured
        // width in pixels. It is 0 until the field is first laid out, so the menu takes its width
        // from the field's last measured size.
        InfoCard(label, supportingText, readOnly, isRequired) {
            // =============== بناء الحاوية الرئيسية ===============
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateContentSize(),

                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // isNullOrEmpty lets the compiler treat description as non-null inside this
                // branch. An empty string shows nothing, the same as null.
                if (!description.isNullOrEmpty()) {
                    TooltipText(description)
                }

                // =============== حقل النص القابل للنقر ===============
                PlaceholderTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onSizeChanged { size ->
                            containerWidthPx = size.width // التقط الحجم الفعلي بالـ px
                        },

                    textModifier = textModifier,
                    enabled = enabled,
                    value = selectedItem?.label ?: searchText,
                    placeholder = "انقر هنا للإختيار",
                    onClicked = {
                        expanded = !expanded
                        onExpandedChanged(expanded)
                    },

                    onDone = {},
                    isError = !supportingText.isNullOrEmpty(),
                    onValueChanged = {
                        searchText = it
                    },

                    onClearClicked = {
                        onSelected(OptionItem())
                        searchText = ""
                    },

                )
            }

            // =============== القائمة المنسدلة بعرض الحقل الفعلي ===============
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier
                    .width(with(LocalDensity.current) { containerWidthPx.toDp() })
                    .border(2.dp, MaterialTheme.colors.surface, RoundedCornerShape(8.dp))
                    .heightIn(max = 300.dp)
                    .padding(horizontal = 16.dp)
            ) {
                // =============== عرض العناصر أو رسالة فارغة ===============
                if (options.isNotEmpty()) {
                    // =============== حقل البحث ===============
                    DropdownMenuItem(onClick = { expanded = false }) {
                        // The query lives in state remembered outside the menu, so it survives
                        // closing the menu. Reopening shows the list already filtered by the last
                        // query.
                        SearchField(searchFieldText)
                    }

                    // =============== قائمة العناصر (LazyColumn) ===============
                    LazyColumn(
                        modifier = Modifier.size(screenWidthDp, 300.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // =============== عَرض كل عنصر في السرد ===============
                        items(filteredOptions) { option ->
                            // =============== عنصر القائمة الواحد القابل للنقر ===============
                            Text(
                                text = option.label,                       // عرض اسم العنصر
                                modifier = Modifier
                                    .padding(8.dp)
                                    .clickable {                           // صار قابل للنقر
                                        // The menu is closed before the caller is notified, so a
                                        // failing onSelected still leaves the menu shut.
                                        expanded = false                   // أغلق القائمة
                                        // This keeps the chosen label available for display when
                                        // the caller leaves selectedItem null.
                                        searchText = option.label
                                        onSelected(option)                 // اختَر هذا العنصر
                                    }
                            )
                            // A divider follows every row, including the last one.
                            Divider(thickness = 1.dp)
                        }
                    }
                } else {
                    // إذا لم توجد عناصر في القائمة
                    EmptyListMessage(emptyListMessage)
                }
            }
        }
    }

    // =============== دالة فرعية: رسالة عند عدم وجود عناصر ===============
    @Composable
    fun EmptyListMessage(emptyListMessage: String) {
        Text(
            text = emptyListMessage,
            modifier = Modifier
                .fillMaxWidth()
                .padding(DefaultPadding),
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h5,
        )
    }

    // =============== دالة فرعية: حقل البحث ===============
    @Composable
    fun SearchField(state: MutableState<TextFieldValue>) {
        // Every edit is written straight back to the shared state, which is what drives
        // filteredOptions in the caller.
        OutlinedTextField(
            value = state.value,
            onValueChange = { value -> state.value = value },
            modifier = Modifier
                .fillMaxWidth(),
            label = {
                Text(
                    text = "ادخل كلمة البحث...",
                )
            },
            leadingIcon = {
                Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = null,
                )
            },
            trailingIcon = {
                // زر المسح يظهر فقط إذا تغيّرت قيمة الحقل عن القيمة الفارغة
                if (state.value != TextFieldValue("")) {
                    // Resetting to empty text makes the caller's filter return all options again,
                    // and the button then disappears.
                    IconButton(onClick = {
                        state.value = TextFieldValue("")
                    }) {
                        Icon(
                            imageVector = Icons.Default.Clear,
                            contentDescription = "Clear",

                        )
                    }


                }
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Search
            ),
            singleLine = true,

        )

    }

// =============== دالة فرعية: حقل نصي غير قابل للكتابة يُفتح بالنقر ===============
@Composable
fun PlaceholderTextField(
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    enabled: Boolean,
    value: String,
    placeholder: String,
    onClicked: () -> Unit,
    onDone: () -> Unit,
    isError: Boolean = false,
    onValueChanged: (String) -> Unit,
    onClearClicked: () -> Unit
) {
    // fillMaxWidth is always added after the caller's modifier, so this field always fills the
    // available width.
    var fieldModifier = modifier.fillMaxWidth()
    // النقر على الحقل يعمل فقط إذا كان مفعّلاً
    if (enabled) {
        // The click handler is attached only when enabled is true, so a disabled field ignores
        // taps entirely and cannot open the menu.
        fieldModifier = fieldModifier.clickable {
            if (enabled) {
                onClicked()
            }
        }
    }
    // الحقل نفسه معطّل حتى تصل النقرات إلى المعدل clickable
    OutlinedTextField(
        value = value,
        onValueChange = onValueChanged,
        modifier = fieldModifier,
        enabled = false,
        textStyle = MaterialTheme.typography.h4,
        placeholder = {
            Text(
                text = placeholder,
                modifier = Modifier,
                style = MaterialTheme.typography.body1
            )
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.Default.ArrowDropDown,
                contentDescription = null
            )
        },
        trailingIcon = {
            if (enabled) {
                // The clear icon is shown only when enabled is true. Its tap goes to
                // onClearClicked rather than to the field's click that toggles the menu. Because
                // the text field itself is created with enabled = false, typing never reaches
                // onValueChanged.
                Icon(
                    imageVector = Icons.Default.Clear,
                    contentDescription = "clear",
                    modifier = textModifier.clickable { onClearClicked() }
                )
            }
        },
        isError = isError,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(onDone = { onDone() }),
        singleLine = true
    )
}
