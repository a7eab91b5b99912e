package felis.callback

/**
 * Component that is loaded with an argument of type [TArg].
 */
interface Loader<TArg: Any> {

    /**
     * Loads this component using [arg].
     */
    fun load(arg: TArg)
}
