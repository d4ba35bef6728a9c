/*
 * Collects each direct child of a SOAP response, in order, as a ProductProblem in a protected list
 * that subclasses also fill.
 */
package com.mobile.skustack.models.responses.product.flag;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.problem.ProductProblem;
import com.mobile.skustack.utils.SoapUtils;

import java.util.LinkedList;

import org.ksoap2.serialization.SoapObject;

/**
 * Response wrapper holding the list of ProductProblem items read from a SOAP response.
 */
public class ProductProblem_Get_Response implements ISoapConvertable
{
	protected LinkedList<ProductProblem> problems;

	public ProductProblem_Get_Response() { problems = new LinkedList<>(); }

	public ProductProblem_Get_Response(final SoapObject soapObject)
	{
		// Creates the list before conversion runs; because convertFromSOAP can be overridden, a
		// subclass's version is the one called here.
		this();

		try
		{
			convertFromSOAP(soapObject);
		}
		catch (final Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	@Override
	public void convertFromSOAP(final SoapObject response)
	{
		// No node name is checked. An empty response gives an empty list, and a child that fails
		// the cast is logged by the constructor, which keeps the earlier problems.
		int problemCount = response.getPropertyCount();

		for (int i = 0; i < problemCount; i++)
		{
			final SoapObject problemSOAP = (SoapObject) SoapUtils.getProperty(response, i);
			final ProductProblem problem = new ProductProblem(problemSOAP);

			problems.add(problem);
		}
	}

	@Override
	public SoapObject toSOAP()
	{
		return null;
	}

	public LinkedList<ProductProblem> getProblems() { return problems; }

	public void setProblems(final LinkedList<ProductProblem> problems) { this.problems = problems; }
}
