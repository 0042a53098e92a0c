package mapping;

public interface ValueMapper extends w7.c_2 {
	Object apply(Object obj);
}
