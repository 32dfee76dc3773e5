package com.veltatia.te.xmlconfig;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.mapper.MapperWrapper;

//  skips members declared on Object, except TermProxy
 
final class ConfigXStream extends XStream {

	@Override
	protected MapperWrapper wrapMapper(MapperWrapper next) {
		return new FilteringMapper(this, next);
	}

}
