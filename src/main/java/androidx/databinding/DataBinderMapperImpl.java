package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name; the data binding compiler normally generates it. It
 * merges the app's mapper, which brings in its dependencies' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private constructor; the mapper is created by name, not by app code.
   */
  DataBinderMapperImpl() {
    addMapper(new com.renlavo.app.DataBinderMapperImpl());
  }
}
