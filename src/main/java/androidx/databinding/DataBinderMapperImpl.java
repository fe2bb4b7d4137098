/*
 * The package-private constructor does all the setup: one addMapper call, after which every lookup
 * goes through the merged mapper's list.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil instantiates (kept by hand, no annotation processor): the app's own
 * mapper, which in turn pulls in the libraries' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.eltavel.fitup.DataBinderMapperImpl());
    }
}
