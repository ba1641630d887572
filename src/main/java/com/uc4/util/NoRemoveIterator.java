package com.uc4.util;

import java.util.Iterator;

/**
 * Iterator over a result list that does not allow to remove elements.
 */
public class NoRemoveIterator<T> implements Iterator<T> {

	private final Iterator<T> delegate;

	public NoRemoveIterator(Iterator<T> delegate) {
		this.delegate = delegate;
	}

	@Override
	public boolean hasNext() {
		return delegate.hasNext();
	}

	@Override
	public T next() {
		return delegate.next();
	}

	@Override
	public void remove() {
		// Always throws, so the underlying collection cannot be changed through this iterator.
		throw new UnsupportedOperationException("Results cannot be removed");
	}
}
