/*
 * A kotlin.Function with a single apply method that maps one object to another.
 */
package mapping;

public interface ValueMapper extends kotlin.Function {
	Object apply(Object obj);
}
