/*
 * A Firebase messaging service that keeps all the default message handling unchanged.
 */
package abcfc.futebolcard.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;

public class CDCMessasingService extends FirebaseMessagingService {

}
