/*
 * Turns raw API response data into model objects with Gson and returns either the model or an
 * exception object instead of throwing. Both methods reject an empty body and log the body. A
 * domain exception is passed to ExceptionHandler and returned; any other exception is logged,
 * shown in a dialog and returned wrapped in AppException. parseValidatedResponse also reads the
 * model as a BaseResponse and turns a non-200 status that carries failure details into a domain
 * exception.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.exceptions.FawryException;
import com.selvetor.android.fawryplugin.models.BaseResponse;
import com.selvetor.android.fawryplugin.models.RawResponse;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.google.gson.Gson;

public class ResponseParser {

	/**
	 * parse the API response from JSON into Model Type
	 * @return the parsed model, or the exception raised while parsing
	 */
	public static Object parseResponse(Activity activity, RawResponse response, Class type) {

		try {
			
			String body= new String (response.response);
			if(body.isEmpty()){

				throw new FawryException( 0 , "response body cannot be empty or null", 
						"response body cannot be empty or null");
			}
           ErrorLogger.logResponse(activity,body);
			// Callers must check with instanceof whether they received the model or an exception.
			return (new Gson()).fromJson(body, type);
		
		} catch (FawryException fe) {
			ExceptionHandler.FieldTypeLookup(activity, fe);
			return fe;
		} catch (Exception e) {
		
			ErrorLogger.logException(e);
			UiUtils.showDialog(activity, e);		
			return new AppException(e);
		}
	}
	
	/**
	 * parse the API response from JSON into Model Type and check its status code
	 * @return the parsed model, or the exception raised while parsing or validating
	 */
	public static Object parseValidatedResponse(Activity activity, RawResponse response, Class type) {

		try {
			String body= new String (response.response);
			if(body.isEmpty()){

				throw new FawryException( 0 , "response body cannot be empty or null", 
						"response body cannot be empty or null");
			}
			ErrorLogger.logResponse(activity,body);
					
			Object parsedModel = (new Gson()).fromJson(body, type); 
			
			// For a type that is not a BaseResponse, this cast throws, and the generic catch
			// returns an AppException.
			BaseResponse baseResponse = (BaseResponse) parsedModel;
			
			if(baseResponse.getStatusCode() == 200 ){
				
				return parsedModel;
			}
			else{

				// Copies the description into the status description so that later handling sees
				// it.
				if(baseResponse.getDescription() != null )
					baseResponse.setStatusDescription(baseResponse.getDescription());
				
				// A non-200 status without failure details still returns the model, so callers
				// must check the status themselves.
				if(!TextUtils.isEmpty(baseResponse.getFailureDetails())){
					throw new FawryException( baseResponse.getStatusCode() , baseResponse.getMessageCode(), 
							baseResponse.getFailureDetails());	

				}else{
					return parsedModel;
				}
			}

		} catch (FawryException fe) {
			ExceptionHandler.FieldTypeLookup(activity, fe);
			return fe;
		} catch (Exception e) {
		
			ErrorLogger.logException(e);
			UiUtils.showDialog(activity, e);		
			return new AppException(e);
		}
	}
}
