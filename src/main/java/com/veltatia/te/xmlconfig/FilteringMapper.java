package com.veltatia.te.xmlconfig;

import com.thoughtworks.xstream.mapper.Mapper;
import com.thoughtworks.xstream.mapper.MapperWrapper;

class FilteringMapper extends MapperWrapper {

	final ConfigXStream owner;
	
FilteringMapper(ConfigXStream owner, Mapper wrapped) 
	{
		super(wrapped);
		this.owner = owner;
	}

@Override
public boolean shouldSerializeMember(Class definedIn, String fieldName) {
	// Skip members declared on Object, other than TermProxy
	//
	if ((definedIn == Object.class) && !fieldName.equals("TermProxy")) {

		return false;
	}

	// Serialize all regular fields,
	//
	return super.shouldSerializeMember(definedIn, fieldName);
		}
	}
