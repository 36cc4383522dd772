/*
 * Registers the app module's mapper with the merged mapper, so data binding lookups reach the
 * app's layouts.
 */
package androidx.databinding;

/** Stands for the app-level mapper the data binding compiler generates (DataBindingUtil loads it by this name). */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new beltaria.ghana.main.DataBinderMapperImpl());
  }
}
