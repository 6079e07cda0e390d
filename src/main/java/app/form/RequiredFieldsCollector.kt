/*
 * Collects the uuid of each mandatory, condition-active, non-group field without user inputs into
 * a map to "is required", the text localizeMessage turns into an Arabic notice; the work runs on
 * the injected coroutine context.
 */
package app.form

import com.alsavel.model.Step
import kotlin.coroutines.CoroutineContext

class RequiredFieldsCollector(private val coroutineContext: CoroutineContext) : IoUseCase<Step, Map<String, String>>() {
    override fun dispatcher(): CoroutineContext = coroutineContext

    override suspend fun doWork(params: Step): Map<String, String> {
        return params.fieldsSchema.values.asSequence()
            .filter { !it.optional }
            .filter { schema -> schema.isConditionalFieldActive(params) }
            .filterNot { it.uuid.startsWith("group", ignoreCase = true) }
            .filter { it.userInputs.isNullOrEmpty() }
            .map { schema ->
                schema.uuid to "is required"
            }
            .toMap()
    }
}
