// the SDK's script for the payload: collect() gives what the ad request sends as "payload"
var fortyone = {
	collect: function () {
		return "example-device";
	}
};
