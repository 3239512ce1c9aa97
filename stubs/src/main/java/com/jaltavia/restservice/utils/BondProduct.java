package com.jaltavia.restservice.utils;

import com.jaltavia.be.service.data.EntityObject;

import java.util.Comparator;

/**
 * SAMPLE INPUT, not the product: a comparator that ProductTaxonomyRule finds in this package. Its
 * simple name is the CL_DESC of product code FI in stubs/samples/productTaxonomy_data.sql.
 */
public class BondProduct implements Comparator<EntityObject> {

	/**
	 * @param instrument the instrument's Product_Taxonomy values
	 * @param unused the comparator delegate's own entity, always null
	 * @return 0 when ASSET_TYP is BOND or ISS_TYP is CONVERTIBLE
	 */
	@Override
	public int compare(EntityObject instrument, EntityObject unused) {
		String assetType = instrument.getValue("ProductCode.ProductCodeDetails.ASSET_TYP.value");
		String issueType = instrument.getValue("ProductCode.ProductCodeDetails.ISS_TYP.value");
		return "BOND".equals(assetType) || "CONVERTIBLE".equals(issueType) ? 0 : 1;
	}
}
