package tv.garnemex.sdk;

/**
 * State of a recognition session as the server sets it: session id, request id, the pause before
 * the next upload (retry, ms), the service type and the decoded key configuration.
 */
class StartParam {
	String sid = "";
	int request_id;
	int retry;
	int service_type;
	int[] config;
}
