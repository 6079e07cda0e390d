/*
 * Builds and holds the state of a search filter form: it fetches a field schema through a
 * FilterLoader, merges it with a set of local fields, tracks each field's input, and turns the
 * filled fields into a query map. initialize must run first. It stores the loader's functions in
 * the lateinit properties and starts loadSchema, which computes the field list on the Default
 * dispatcher and posts it to _uiSchemaList. The updateField calls swap one entry of that list for
 * a copy carrying the new input. startSearch reads the list back, converts it with
 * buildFilterPairs and passes the result to the loader and to the caller.
 */
package app.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.fieldmap.FilterMapMerger
import app.fieldmap.SchemaFieldMapper
import app.form.toLongOrNull
import livedata.ErrorMessageLiveData
import logging.Logger
import com.alsavel.delight.view.fitler.OptionFilter
import com.alsavel.model.ActivityItem
import com.alsavel.model.AllowedValues
import com.alsavel.model.FieldType
import com.alsavel.model.OptionItem
import com.alsavel.model.OptionsList
import com.alsavel.model.Schema
import com.alsavel.model.Service
import com.alsavel.model.UIFilterSchema
import com.alsavel.model.Uniforms
import com.alsavel.model.types.ResponseType
import com.alsavel.model.types.UniformType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.ServerDateUtils
import kotlin.coroutines.CoroutineContext

class FilterFormViewModel: ViewModel() {
    /**
     * Set only by initialize; the loader's functions are also copied into the lateinit function
     * properties below, and the rest of the class calls those.
     */
    private lateinit var filterLoader: FilterLoader
    private val errorLiveData = ErrorMessageLiveData<Any>()

    /**
     * The scope's job plus Dispatchers.Default, so work launched or switched with this context
     * runs off the main thread. loadSchema and getActivitiesOptions use it.
     */
    val coroutineContext: CoroutineContext = viewModelScope.coroutineContext + Dispatchers.Default

    private val _uiSchemaList: MutableLiveData<List<UIFilterSchema>> = MutableLiveData()
    /**
     * Each new list starts a fresh liveData block that re-emits it from a Default-dispatcher
     * coroutine; switchMap drops the previous block, and a null value is never emitted.
     */
    val fieldsUiSchema: LiveData<List<UIFilterSchema>> = _uiSchemaList.switchMap {
        liveData(context = viewModelScope.coroutineContext + Dispatchers.Default)
        {
            if (it != null)
                emit(it)
        }
    }

    /**
     * The same list without the switchMap hop; the updateField and startSearch calls read the
     * current value from here.
     */
    val uiSchemaList: LiveData<List<UIFilterSchema>>
        get() = _uiSchemaList

    /**
     * Must be called before any other method, because loadSchema and startSearch use the lateinit
     * function properties set here. The services and independent flag are kept so reload can
     * repeat the same load.
     */
    fun initialize(filterLoader: FilterLoader,services: List<Service>, independent: Boolean) {
        this.filterLoader = filterLoader
        this.services = services
        this.independent = independent
        this.clearSearch = filterLoader::clearSearch
        this.getFilterMap = filterLoader::getFilterMap
        this.getActivities = filterLoader::getActivities
        this.submitFilterQuery = filterLoader::submitFilter
        // Starts the first load right away, so the form fills as soon as the loader has answered.
        loadSchema(independent,services)
    }

    suspend fun onFieldRemoved(uuid: String) {
    }

    // The arguments of the last initialize, for reload.
    private var services: List<Service> = emptyList()
    private var independent: Boolean = false

    /** Loads the fields again (the error state's retry); there is no swipe indicator to show. */
    fun reload(withSwipeLoading: Boolean) = loadSchema(independent, services)

    /**
     * Runs on the Default context, so the result is published with postValue rather than by
     * setting value directly.
     */
    fun loadSchema(independent: Boolean,services: List<Service> = arrayListOf()) {
        viewModelScope.launch(coroutineContext) {
            val filters = generateFilterMapper(independent,services)
            _uiSchemaList.postValue(filters)
        }
    }

    /**
     * Local fields come from the given services when independent is true, and from the fixed
     * companion set otherwise. The remote map from getFilterMap and the converted local fields are
     * then combined by FilterMapMerger.
     */
    suspend fun generateFilterMapper(
        independent: Boolean,
        services: List<Service>
    ): List<UIFilterSchema> {
        val schema = getFilterMap()
        val staticFields = if (independent) buildStaticFields(services) else Companion.staticFields
        // filterStaticFields turns the local Schema map into UIFilterSchema entries before the
        // merge.
        val mergedSchema = FilterMapMerger.merge(schema, filterStaticFields(staticFields, independent))
        return mergedSchema
    }

    /**
     * Switches to viewModelScope's own context, so this mapping runs on that scope's main
     * dispatcher and not on Default.
     */
    private suspend fun filterStaticFields(
        it: LinkedHashMap<String, Schema>,
        independent: Boolean
    ) = withContext(viewModelScope.coroutineContext) {
        // Drops keys that contain ".$" and any field whose showField is not true. Null counts as
        // hidden.
        val hghgh = it.filterKeys {
            !it.contains(".$")
        }.filter { it.value.showField == true }
        hghgh.map {
            val type = SchemaFieldMapper.mapToFieldType(it.value).first
            // Each field's options are resolved on its own. For a non-independent activity field
            // this suspends on a loader call.
            val optionList = getOptionList(key = it.key, independent, schema = it.value)
            UIFilterSchema(
                uuid = it.value.uuid,
                label = it.value.label,
                toolTip = it.value.tooltip ?: "",
                dependentOn = it.value.dependentOn ?: "",
                affects = it.value.affects ?: "",
                showField = it.value.showField,
                fieldType = type,
                uniformType = it.value.uniforms.type,
                userInput = it.value.userInputs?.firstOrNull(),
                placeholder = it.value.uniforms.placeholder,
                optionsList = optionList,
                lazyLoad = it.value.lazyLoad
            )
        }
    }

    /**
     * Picks where a field's options come from. In independent mode, the service field uses the
     * flat list and the activity field uses the map keyed by service slug. In non-independent
     * mode, the activity options are fetched from the loader. Every other field keeps its schema's
     * options, or OptionsList.Empty when it has none.
     */
    private suspend fun getOptionList(
        key: String,
        independent: Boolean,
        schema: Schema
    ): OptionsList = when {
        independent && key == SELECTIONS_FIELD -> OptionsList(schema.uniforms.optionsList?.list)
        independent && key == ACTIVITY_FILED -> OptionsList(map = schema.uniforms.optionsList?.map)
        independent.not() && key == ACTIVITY_FILED -> withContext(viewModelScope.coroutineContext) {
            OptionsList(
                getActivitiesOptions(getActivities())
            )
        }
        else -> schema.uniforms.optionsList ?: OptionsList.Empty
    }

    /**
     * Independent-mode fields. The service picker lists every service by label and slug and names
     * the activity field in affects, and the activity field depends on it. The activity options
     * and allowed values are both keyed by service slug.
     */
    private fun buildStaticFields(services: List<Service>): LinkedHashMap<String, Schema> {
        return linkedMapOf(
            SELECTIONS_FIELD to Schema(
                uuid = SELECTIONS_FIELD,
                label = "اسم الخدمة",
                tooltip = "",
                showField = true,
                affects = ACTIVITY_FILED,
                type = ResponseType.String,
                uniforms = Uniforms(
                    type = UniformType.Select,
                    placeholder = "البحث عن الخدمة",
                    optionsList = OptionsList(
                        list = services.map { OptionItem(it.label, it.slug) }
                    )
                ),
                allowedValues = AllowedValues(
                    list = services.map { it.label }
                )
            ),
            ACTIVITY_FILED to Schema(
                uuid = ACTIVITY_FILED,
                label = "حالة الطلب",
                tooltip = "",
                showField = true,
                dependentOn = SELECTIONS_FIELD,
                type = ResponseType.String,
                uniforms = Uniforms(
                    type = UniformType.Select,
                    placeholder = "البحث عن حالة الطلب ",
                    optionsList = buildActivityOptionsList(services)
                ),
                allowedValues = buildActivityAllowedValues(services)
            ),
            ID_FILD to Schema(
                uuid = ID_FILD,
                label = "رقم الطلب",
                tooltip = "",
                showField = true,
                dependentOn = "",
                type = ResponseType.Number,
                uniforms = Uniforms(
                    type = UniformType.Number,
                    placeholder = "البحث عن رقم الطلب"
                )
            ),
            CREATED_AT_FIELD to Schema(
                uuid = CREATED_AT_FIELD,
                label = "تاريخ الإنشاء",
                tooltip = "",
                showField = true,
                dependentOn = "",
                type = ResponseType.Date,
                uniforms = Uniforms(
                    type = UniformType.Date,
                    placeholder = "البحث عن تاريخ الإنشاء"
                )
            )
        )
    }

    /**
     * Maps each service slug to its activity names, and a service with null activities gets an
     * empty list. For example, slug a with activities X and Y and slug b with none give {a: [X,
     * Y], b: []}. When two services share a slug, the later one replaces the earlier.
     */
    private fun buildActivityAllowedValues(services: List<Service>): AllowedValues {
        val map = LinkedHashMap<String, List<String>>()
        services.forEach { service ->
            map[service.slug] = service.activities?.map { it.activityName } ?: arrayListOf()
        }
        return AllowedValues(
            map = map
        )
    }

    /**
     * Same slug-keyed layout as buildActivityAllowedValues, but each entry is an OptionItem with
     * the activity name as label and the activity id as value.
     */
    private fun buildActivityOptionsList(services: List<Service>): OptionsList {
        val map = LinkedHashMap<String, List<OptionItem>>()
        services.forEach { service ->
            map[service.slug] = service.activities?.map { OptionItem(label = it.activityName,value = it.activityId) } ?: arrayListOf()
        }
        return OptionsList(map = map)
    }

    /**
     * Does nothing if no list has been loaded yet. submitFilterQuery is awaited before search
     * runs, and each one gets its own LinkedHashMap, so neither sees changes the other makes.
     */
    fun startSearch(search: (query: Map<String, Any>) -> Unit) {
        viewModelScope.launch {
            val filters = buildFilterPairs(_uiSchemaList.value ?: return@launch)
            submitFilterQuery(filters.toMap(LinkedHashMap()))
            search(filters.toMap(LinkedHashMap()))
        }
    }

    /**
     * Runs on viewModelScope's main dispatcher, which lets the list be set with value at the end.
     */
    fun updateField(uuid: String, optionItemInput: OptionItem) {
        viewModelScope.launch {
            val schemas = uiSchemaList.value ?: return@launch
            val schema = schemas.findByUuid(uuid) ?: return@launch
            val updatedSchema = schema.copy(userInput = optionItemInput)
            // When the edited field is marked independent and names another field in affects, that
            // field's input is reset to an empty OptionItem before the edited field takes its new
            // input. For example, choosing a service clears the chosen activity. The affected uuid
            // must be present in the list, because first finds it there.
            val newSchemalist = if (schema.independent) {
                val step1 = if (schema.affects.isNotEmpty()) {
                    // reset the selection of the field this one affects
                    val affecteds = schemas.first { schema.affects == it.uuid }
                    schemas.replaceWhen(value = affecteds.copy(userInput = OptionItem())) {
                        schema.affects == it.uuid
                    }
                } else {
                    schemas.replaceWhen(value = updatedSchema) {
                        it.uuid == uuid
                    }
                }
                step1.replaceWhen(value = updatedSchema) {
                    it.uuid == uuid
                }
            }
            else {
                schemas.replaceWhen(value = updatedSchema) {
                    it.uuid == uuid
                }
            }
            // Reads entries 0 and 1, so it expects the list to hold at least two fields.
            Logger.log("filterQuery:: newSchemalist \n first[${newSchemalist[0].userInput}],\n second[${newSchemalist[1].userInput}]")
            _uiSchemaList.value = newSchemalist
        }
    }

    /**
     * Text and number fields store the raw string. buildFilterPairs does the conversion later,
     * when the search starts.
     */
    fun updateField(uuid: String, input: String) {
        viewModelScope.launch {
            val schemas = uiSchemaList.value ?: return@launch
            val schema = schemas.findByUuid(uuid) ?: return@launch
            val updatedSchema = schema.copy(userInput = input)
            val newSchemalist =  schemas.replaceWhen(value = updatedSchema) {
                it.uuid == uuid
            }
            _uiSchemaList.value = newSchemalist
        }

    }

    /**
     * A null activity list gives null options. Otherwise each activity becomes an OptionItem of
     * name and id, mapped on the Default context.
     */
    private suspend fun getActivitiesOptions(result: List<ActivityItem>?): List<OptionItem>? = withContext(coroutineContext){
        result?.map {
            OptionItem(it.activityName, it.activityId)
        }
    }

    // Turns the filled-in fields into query pairs keyed by field uuid
    private fun buildFilterPairs(schemas: List<UIFilterSchema>): List<Pair<String, Any>> {
        // Fields without usable input are dropped, so only filled fields appear in the query. Text
        // and text-area fields are wrapped in OptionFilter when not empty. Number fields are
        // converted with the imported toLongOrNull and dropped when that gives null. Select fields
        // send their option's value only when it is not empty or null.
        val filterPairs: List<Pair<String, Any>> = schemas.mapNotNull { uiSchema ->
            when {
                uiSchema.userInput == null -> {
                    null
                }
                FieldType.TextArea == uiSchema.fieldType || FieldType.Text == uiSchema.fieldType -> {
                    val value = uiSchema.userInput.toString()
                    if (value.isNotEmpty()) {
                        uiSchema.uuid to OptionFilter(value)
                    } else null
                }
                FieldType.Number == uiSchema.fieldType -> {
                    val value = uiSchema.userInput.toLongOrNull()
                    if (value != null) {
                        uiSchema.uuid to value
                    } else null
                }
                FieldType.Select == uiSchema.fieldType -> {
                    val optionItem = uiSchema.userInput as? OptionItem
                    if (optionItem != null && optionItem.value.isNullOrEmpty().not()) {
                        uiSchema.uuid to optionItem.value!!
                    } else null
                }
                FieldType.Date == uiSchema.fieldType -> {
                    // The stored input must be the millisecond value as a string. For example,
                    // "5000" gives uuid to {between: [local date of 5000, server date of 5000]},
                    // while a non-numeric input drops the field.
                    val value = uiSchema.userInput.toString().toLongOrNull()
                    if (value != null){
                        uiSchema.uuid to mapOf(
                            "between" to arrayOf(
                                ServerDateUtils.toLocalDateString(value),
                                ServerDateUtils.toServerDateString(value)
                            ).asList()
                        )
                    } else null
                }
                else -> {
                    // Field types without a case here never reach the query.
                    null
                }
            }
        }
        return filterPairs
    }

    /**
     * These point at the FilterLoader's functions once initialize has run; reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var clearSearch: suspend () -> Unit
    lateinit var getFilterMap: suspend () -> Map<String, Any>
    lateinit var getActivities: suspend () -> List<ActivityItem>
    lateinit var submitFilterQuery: suspend (Map<String, Any>) -> Unit

    /**
     * Fire-and-forget call into the loader's clearSearch. The form's own inputs are left as they
     * are.
     */
    fun clear_Search() {
        viewModelScope.launch {
            clearSearch()
        }
    }

    companion object {
        const val SELECTIONS_FIELD = "selectedServices"
        const val ACTIVITY_FILED = "activityId"
        const val ID_FILD = "ID"
        const val CREATED_AT_FIELD = "createdAt"

        /**
         * Non-independent local fields. There is no service picker, and the activity field has no
         * dependency and no options here, so getOptionList fetches them from the loader.
         */
        private val staticFields = linkedMapOf(
            ACTIVITY_FILED to Schema(
                uuid = ACTIVITY_FILED,
                label = "حالة الطلب",
                tooltip = "",
                showField = true,
                dependentOn = "",
                type = ResponseType.String,
                uniforms = Uniforms(
                    type = UniformType.Select,
                    placeholder = "البحث عن حالة الطلب "
                )
            ),
            ID_FILD to Schema(
                uuid = ID_FILD,
                label = "رقم الطلب",
                tooltip = "",
                showField = true,
                dependentOn = "",
                type = ResponseType.Number,
                uniforms = Uniforms(
                    type = UniformType.Number,
                    placeholder = "البحث عن رقم الطلب"
                )
            ),
            CREATED_AT_FIELD to Schema(
                uuid = CREATED_AT_FIELD,
                label = "تاريخ الإنشاء",
                tooltip = "",
                showField = true,
                dependentOn = "",
                type = ResponseType.Date,
                uniforms = Uniforms(
                    type = UniformType.Date,
                    placeholder = "البحث عن تاريخ الإنشاء"
                )
            )
        )
    }
}
