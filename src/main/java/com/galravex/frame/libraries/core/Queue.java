/*
 * Declares queue operations that add, inspect and remove the head element of a Collection.
 */
package com.galravex.frame.libraries.core;

import java.util.Collection;

public interface Queue<E> extends Collection<E>  {
	boolean add(E object);
	E element();
	boolean offer(E o);
	E peek();
	E poll();
	E remove();
}
