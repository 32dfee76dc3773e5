package com.veltatia.te.xmlconfig;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;
import com.thoughtworks.xstream.mapper.MapperWrapper;

//  skips members declared on Object, except TermProxy
 
final class ConfigXStream extends XStream {

	// Builds beans through their no-arg constructors, so the defaults they set survive reading.
	ConfigXStream() {
		super(new PureJavaReflectionProvider());
	}

	@Override
	protected MapperWrapper wrapMapper(MapperWrapper next) {
		return new FilteringMapper(this, next);
	}

}
