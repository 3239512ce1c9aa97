package com.jaltavia.restservice.utils;

import com.jaltavia.be.service.data.EntityObject;

import java.util.Comparator;

/**
 * STAND-IN for the maker's class of this name, which no registry serves. A delegate holds either
 * an entity or a comparator with the product code it stands for; a comparator delegate equals an
 * entity delegate whose entity the comparator matches.
 */
public class EntityDelegate {
	private final EntityObject entityObject;
	private final Comparator comparator;
	private final String productCode;

	/**
	 * @param entityObject the entity, or null for a comparator delegate
	 * @param comparator the comparator, or null for an entity delegate
	 * @param productCode the product code that the comparator stands for
	 */
	public EntityDelegate(EntityObject entityObject, Comparator comparator, String productCode) {
		this.entityObject = entityObject;
		this.comparator = comparator;
		this.productCode = productCode;
	}

	/**
	 * @return the product code that the comparator stands for
	 */
	public String getProductCode() {
		return productCode;
	}

	/**
	 * True when the other object is a delegate whose entity this delegate's comparator matches,
	 * that is when the comparator answers 0 for it.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public boolean equals(Object other) {
		return comparator != null && other instanceof EntityDelegate
				&& comparator.compare(((EntityDelegate) other).entityObject, entityObject) == 0;
	}
}
