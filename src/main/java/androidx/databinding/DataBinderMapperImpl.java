/*
 * Adds the app module's mapper once, at construction; the merged parent then consults every added
 * mapper for layout lookups.
 */
package androidx.databinding;

/**
 * The app's binder mapper, which DataBindingUtil loads by this name. It merges the app module's
 * mapper and, through its collectDependencies, those of the libraries.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.mingle.twine.DataBinderMapperImpl());
  }
}
