package androidx.databinding;

/** The app's merged mapper that DataBindingUtil loads, generated in a Gradle build; written by hand here. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.alsavel.ncedc.DataBinderMapperImpl());
  }
}
