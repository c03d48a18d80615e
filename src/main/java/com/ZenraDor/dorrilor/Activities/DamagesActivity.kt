/*
 * Runs the vehicle inspection step before a rental starts or ends, with the intent's "Role" extra
 * choosing which. The user photographs the car through the damage fragments and then signs. The
 * screen then chains network calls through callback classes that call back into this activity. On
 * submit the photos are uploaded. onAmazonS3UploadImagesCallBack then builds the inspection
 * request, onSaveInspectionDamageCallBack sends the signature, and onSaveDamageSignatureCallBack
 * starts or ends the rental. Ending a rental first checks the vehicle boundary and can lead to an
 * update-credit dialog that repeats the end call. A single location fix is taken on each resume,
 * and every request uses the first reservation of the parcelled active-reservation response.
 */
package com.ZenraDor.dorrilor.Activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Geocoder
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.text.method.LinkMovementMethod
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.NorseEastern.dorrilor.Models.Requests.SaveDamageSignatureRequest
import com.NorseEastern.dorrilor.Models.Requests.SaveInspectionDamageRequest
import com.ZenraDor.dorrilor.CallBacks.AmazonS3UploadImagesCallBack
import com.ZenraDor.dorrilor.CallBacks.CheckVehicleBoundaryCallBack
import com.ZenraDor.dorrilor.CallBacks.EndRentalCallBack
import com.ZenraDor.dorrilor.CallBacks.StartRentalCallBack
import com.ZenraDor.dorrilor.Models.Requests.CheckVehicleBoundaryRequest
import com.ZenraDor.dorrilor.Models.Requests.CustomerCreditCardDto
import com.ZenraDor.dorrilor.Models.Requests.EndRentalRequest
import com.ZenraDor.dorrilor.Models.Requests.StartRentalRequest
import com.ZenraDor.dorrilor.Models.Responses.GetActiveReservation.GetActiveReservationsResponse
import com.ZenraDor.dorrilor.Preferences.LoginPreference
import com.ZenraDor.dorrilor.R
import com.ZenraDor.dorrilor.Utilities.Extensions
import com.bravero.dorrilor.Fragments.DamagesFragment
import com.bravero.dorrilor.Fragments.DamagesWizardFragment
import com.github.gcacace.signaturepad.views.SignaturePad
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.dorrilor.hertz.callBacks.UpdateCustomerCallBack
import com.dorrilor.hertz.callBacks.UpdateCustomerCredit
import com.dorrilor.smilerent.CallBacks.SaveDamageSignatureCallBack
import com.dorrilor.smilerent.CallBacks.SaveInspectionDamageCallBack

import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DamagesActivity : AppCompatActivity(), View.OnClickListener
{

    // Photos captured per side, keyed by space-free side names such as Front or DriverFront.
    // Submit checks six of these keys, and the whole map is handed to the upload. It survives
    // recreation through onSaveInstanceState.
    var hmDamageImages  = HashMap<String, String>()
    // Damage report id per side. initReportDamageIDs presets all nine keys to 0, and results with
    // request code 10 overwrite them. saveInspectionDamage reads the exterior and video entries
    // with !!, which the preset lets succeed even when no damage was reported.
    var hmReportDamageIDs  = HashMap<String, Int>()
    // Extra photo paths. On a fresh start onCreate puts an empty placeholder at index 0, so real
    // entries begin at index 1 and saveInspectionDamage skips index 0.
    var moreImagesPathList  =  ArrayList<String>()
    // Set to true at the start of each Update press and cleared by any failed field check; the
    // card is sent only if it is still true afterwards.
    var validCredit = false

    lateinit var btnSubmit: Button
    private lateinit var tvHeader: TextView
    private lateinit var ivBack: ImageView

    private lateinit var tvDamagesTitleTextView: TextView
    // Assigned each time the signature dialog is built. onSaveInspectionDamageCallBack reads this
    // pad after its dialog has been dismissed, so it always gets the most recent signature.
    private lateinit var spDamagesSignature: SignaturePad
    // The map as returned by the upload; saveInspectionDamage reads this one rather than
    // hmDamageImages. It is assigned only in onAmazonS3UploadImagesCallBack, so reading it before
    // that throws the lateinit access exception.
    private lateinit var damageImages: HashMap<String, String>
    private var llCvvContainer: LinearLayout? = null
    private var btnCVVSubmit: Button? = null
    private var btnCVVSkip: Button? = null
    private var etCVVNumber: EditText? = null


    private lateinit var adDamageSignature: AlertDialog
    // Holds whichever dialog was created last: the progress dialog from toggleStartEndRentalDialog
    // or the update-credit dialog. toggleStartEndRentalDialog(false) dismisses that one.
    private lateinit var adStartEndRental: AlertDialog
    private var adCVV: AlertDialog? = null
    lateinit var progressDialog: ProgressDialog


    private lateinit var locationManager: LocationManager

    // Sent as strings in the inspection request; both stay "0" until the first location fix is
    // stored.
    private var latitude: String = "0"
    private var longitude: String = "0"
    // Set once the user has answered the location prompt, so a denial is not asked again on every resume.
    private var locationAsked = false
    // The pending location request, removed when the screen pauses; onResume asks again.
    private var locationCallback: LocationCallback? = null


    private var cvv: String? = null
    // Required intent extra. Every request reads reservationList[0], so the list must hold at
    // least one reservation.
    lateinit var getActiveReservationResponse: GetActiveReservationsResponse
    private var isStartRental: Boolean = false
    // Set in onCreate only for the StartRental and EndRental roles, and read when the progress
    // dialog is shown.
    lateinit var loadingMessage: String
    // Optional video file handed to the upload together with the photos; it is kept across
    // recreation.
    var videoPath: File? = null
    // Cleared and rebuilt by every saveInspectionDamage call, so a repeated upload result does not
    // duplicate entries.
    val images: ArrayList<SaveInspectionDamageRequest.ReportedDamageImage> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_damages)


        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener(this)

        tvHeader = findViewById(R.id.Header)
        tvHeader.setText(getString(R.string.inspection))

        btnSubmit = findViewById(R.id.Damages_BTN_Submit)
        btnSubmit.setOnClickListener(this)

        progressDialog = ProgressDialog(this)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setMessage(resources.getString(R.string.loading))
        progressDialog.setCancelable(false)

        // The !! makes a missing extra fail at creation instead of later inside a request.
        getActiveReservationResponse = intent.getParcelableExtra<GetActiveReservationsResponse>("GetActiveReservationResponse")!!


        // A recreated screen gets its fragments back from the fragment manager, and its photos from
        // the saved state.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.Damages_FL_Container, DamagesFragment()).commit()
        else
        {
            hmDamageImages = savedInstanceState.getSerializable("hmDamageImages") as HashMap<String, String>
            moreImagesPathList = savedInstanceState.getStringArrayList("moreImagesPathList")!!
            videoPath = savedInstanceState.getSerializable("videoPath") as File?
        }

        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager


        // The role picks the loading text here. Later steps compare the same extra again to decide
        // which variant of each request to build.
        if (intent.getStringExtra("Role") == "StartRental")
        {
            isStartRental = true
            loadingMessage = getString(R.string.please_wait_while_we_start_your_rental_and_unlock_your_car)
        }
        else if (intent.getStringExtra("Role") == "EndRental")
        {
            isStartRental = false
            loadingMessage = getString(R.string.please_wait_while_we_end_your_rental_and_lock_your_car)
            // The progress dialog cannot be cancelled and stays up until
            // onCheckVehicleBoundaryCallBack dismisses it. This blocks the screen while the
            // vehicle is checked against the first reservation's drop-off location.
            progressDialog.show()
            var checkVehicleBoundaryRequest = CheckVehicleBoundaryRequest(getActiveReservationResponse.result!!.reservationList!!.get(0).vehicle!!.vehicleId!!,getActiveReservationResponse.result!!.reservationList!!.get(0).dropOffLocation!!.locationId)
            CheckVehicleBoundaryCallBack(this@DamagesActivity, checkVehicleBoundaryRequest)
        }
        btnSubmit.text = getString(R.string.proceed_upload_and_signature)
        // The index-0 placeholder is added only on a fresh start, because a restored list already
        // carries it.
        if (savedInstanceState == null) moreImagesPathList.add("")

        // The wizard prompt runs on every creation, including after recreation.
        wizardDialog()

        // Runs on every creation, so the ids start at 0 again even when photos were restored.
        initReportDamageIDs()


    }


    override fun onResume()
    {
        super.onResume()
        // Runtime permissions exist only from Android M. Older versions grant them at install
        // time, so the location is fetched directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                getLocation()
            }
            else if (!locationAsked)
            {
                // Request code 0 is the one matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 0)
            }
        }
        else
        {
            getLocation()
        }
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        // Only the photo data is saved; the damage ids are preset again by initReportDamageIDs in
        // onCreate.
        outState.putSerializable("hmDamageImages", hmDamageImages)
        outState.putStringArrayList("moreImagesPathList", moreImagesPathList)
        outState.putSerializable("videoPath", videoPath)
    }

    override fun onPause()
    {
        super.onPause()
        // Removes a request that has not delivered yet; a request that has delivered has already
        // removed itself.
        locationCallback?.let { LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(it) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 0)
        {
            // A request refused because another was pending comes back with no permissions, and is asked again.
            if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) locationAsked = true
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                getLocation()
            }
        }
    }

    override fun onClick(v: View?)
    {
        // The screen's submit button and the signature dialog's submit button both use this
        // listener, so views are told apart by id.
        when (v!!.id)
        {

            R.id.iv_back -> onBackPressed()


            R.id.Damages_BTN_Submit ->
            {
                // saveInspectionDamage later uses !! on the six exterior keys of the uploaded map,
                // so each of the six sides must be present; seats and video do not count.
                if (!hmDamageImages.keys.containsAll(listOf("Front", "DriverFront", "DriverRear", "Rear", "PassengerRear", "PassengerFront")))
                {
                    Toast.makeText(this, getString(R.string.please_capture_all_sides),Toast.LENGTH_LONG).show()
                }
                else
                {

                    // Uses a 12-hour clock with an AM/PM marker and the default locale; the result
                    // only appears in the dialog title.
                    val dateFormat = SimpleDateFormat("MM/dd/yyyy hh:mm aaa")
                    val cal = Calendar.getInstance()
                    val dateTime = dateFormat.format(cal.time)

                    val ab = AlertDialog.Builder(this)
                    val view = layoutInflater.inflate(R.layout.dialog_damages_signature, null)

                    spDamagesSignature = view.findViewById(R.id.DialogDamagesSignature_SP)
                    tvDamagesTitleTextView = view.findViewById(R.id.tv_dialog_title)
                    // The title combines the first reservation's plate number with the formatted
                    // time.
                    val plateNumber = getActiveReservationResponse.result!!.reservationList!!.get(0).vehicle!!.plateNumber!!
                    tvDamagesTitleTextView.setText(getString(R.string.report_damage_dialog_message, plateNumber, dateTime))
                    val Txt = view.findViewById<TextView>(R.id.DialogDamagesSignature_Txt)
                    val clear = view.findViewById<Button>(R.id.btn_clear)
                    clear.setOnClickListener { view -> spDamagesSignature.clear() }

                    Txt.setClickable(true)
                    Txt.setMovementMethod(LinkMovementMethod.getInstance())

                    // This local shadows the activity's btnSubmit and refers to the dialog's own
                    // button.
                    val btnSubmit = view.findViewById(R.id.DialogDamagesSignature_BTN_Submit) as Button
                    // Sends the dialog button back to onClick, where the
                    // DialogDamagesSignature_BTN_Submit branch handles it.
                    btnSubmit.setOnClickListener(this)

                    ab.setView(view)
                    adDamageSignature = ab.create()
                    adDamageSignature.show()

                }
            }


            R.id.DialogDamagesSignature_BTN_Submit ->
            {
                // If the pad is empty, the dialog stays open and a toast asks for a signature.
                if (!spDamagesSignature.isEmpty)
                {
                    adDamageSignature.dismiss()
                    if (intent.getStringExtra("Role") == "StartRental")
                    {
                        // Shows the non-cancelable progress dialog with the role's loading text
                        // before the upload starts.
                        toggleStartEndRentalDialog(true)

                        // Starts the chain: the upload result is handled by
                        // onAmazonS3UploadImagesCallBack, and the inspection, signature and rental
                        // calls follow from there.
                        AmazonS3UploadImagesCallBack(this, hmDamageImages, moreImagesPathList, videoPath).execute()
                    }
                    else if (intent.getStringExtra("Role") == "EndRental")
                    {

                        toggleStartEndRentalDialog(true)

                        AmazonS3UploadImagesCallBack(this, hmDamageImages, moreImagesPathList, videoPath).execute()
                        cvv = ""
                    }
                }
                else
                {
                    Toast.makeText(this, getString(R.string.please_sign_your_signature), Toast.LENGTH_LONG).show()
                }
            }


        }


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)


        // Only results with request code 10 and RESULT_OK are used. The id falls back to 0 when
        // the extra is missing.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK)
        {
            val ReportDamageID = data!!.getIntExtra("hmReportDamageIDs", 0)
            val position = data.getStringExtra("Position")

            // Positions arrive with spaces, such as "Driver Front", and are stored under the
            // space-free keys used elsewhere. A position not listed here is ignored.
            when (position)
            {
                "Front" -> hmReportDamageIDs["Front"] = ReportDamageID
                "Rear" -> hmReportDamageIDs["Rear"] = ReportDamageID
                "Driver Front" -> hmReportDamageIDs["DriverFront"] = ReportDamageID
                "Passenger Front" -> hmReportDamageIDs["PassengerFront"] = ReportDamageID
                "Driver Rear" -> hmReportDamageIDs["DriverRear"] = ReportDamageID
                "Passenger Rear" -> hmReportDamageIDs["PassengerRear"] = ReportDamageID
                "FrontSeats" -> hmReportDamageIDs["FrontSeats"] = ReportDamageID
                "RearSeats" -> hmReportDamageIDs["RearSeats"] = ReportDamageID
                "Video" -> hmReportDamageIDs["Video"] = ReportDamageID
            }
        }
    }



    private fun wizardDialog()
    {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle(getString(R.string.run_damage_Wizard))
        alertDialog.setMessage(getString(R.string.this_will_guide_you_through_the_entire_damage_reporting))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.start_wizard)) { _, _ ->
                    this@DamagesActivity.supportFragmentManager.beginTransaction().replace(R.id.Damages_FL_Container, DamagesWizardFragment()).addToBackStack("").commit()
                }
                .setNegativeButton(R.string.no) { dialog, _ -> dialog.cancel() }
        val alert = alertDialog.create()
        alert.show()
    }


    /*************************************************  Callback Methods & Start/End Rental Methods / Dialogs ***************************************************/

    fun onAmazonS3UploadImagesCallBack(damageImages: HashMap<String, String>, moreImagesPathList: ArrayList<String>)
    {
        // Replaces the activity's list with the one returned by the upload; saveInspectionDamage
        // reads both new values next.
        this.damageImages = damageImages
        this.moreImagesPathList = moreImagesPathList
        saveInspectionDamage()
    }


    fun saveInspectionDamage()
    {
        images.clear()
        // The six exterior sides get orders 0 to 5 in this fixed sequence. Their names contain
        // spaces, while the map keys they are read from do not.
        images.add(SaveInspectionDamageRequest.ReportedDamageImage(hmReportDamageIDs["Front"]!!,"Front",0,damageImages["Front"]!!))
        images.add(SaveInspectionDamageRequest.ReportedDamageImage(hmReportDamageIDs["DriverFront"]!!, "Driver Front",1,damageImages["DriverFront"]!!))
        images.add(SaveInspectionDamageRequest.ReportedDamageImage(hmReportDamageIDs["DriverRear"]!!, "Driver Rear",2,damageImages["DriverRear"]!!))
        images.add(SaveInspectionDamageRequest.ReportedDamageImage(hmReportDamageIDs["Rear"]!!, "Rear",3,damageImages["Rear"]!!))
        images.add(SaveInspectionDamageRequest.ReportedDamageImage(hmReportDamageIDs["PassengerRear"]!!, "Passenger Rear",4,damageImages["PassengerRear"]!!))
        images.add(SaveInspectionDamageRequest.ReportedDamageImage(hmReportDamageIDs["PassengerFront"]!!, "Passenger Front",5,damageImages["PassengerFront"]!!))

        // Video is optional and is added with order 6 only when the upload returned it. FrontSeats
        // and RearSeats are not read here.
        if(damageImages["Video"] != null)
        {
            images.add(SaveInspectionDamageRequest.ReportedDamageImage(hmReportDamageIDs["Video"]!!, "Video",6,damageImages["Video"]!!))
        }

        if (moreImagesPathList.size > 1)
        {
            // Index 0 is the placeholder. Extra photo i uses i as its id and 7 + i as its order,
            // so ["", a, b] gives MoreImages_1 at order 8 and MoreImages_2 at order 9.
            for (i in 1 until moreImagesPathList.size)
                images.add(SaveInspectionDamageRequest.ReportedDamageImage(i, "MoreImages_$i", 7 + i,moreImagesPathList[i]))
        }


        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.getConnectionInfo()
        // formatIpAddress turns the int reported by WifiInfo into dotted form for the request.
        val ip = android.text.format.Formatter.formatIpAddress(wifiInfo.getIpAddress())
        lateinit var saveInspectionDamageRequest: SaveInspectionDamageRequest
        // Start passes 0 as the first argument and false; end passes the rental id and true. Both
        // pass the first reservation's id and its vehicle id.
        if (intent.getStringExtra("Role") == "StartRental")
        {
            saveInspectionDamageRequest = SaveInspectionDamageRequest(0, LoginPreference(this).customerID!!.toInt(), "", ip, false, latitude, longitude, images,getActiveReservationResponse.result!!.reservationList!!.get(0).reservationId!!,getActiveReservationResponse.result!!.reservationList!!.get(0).vehicle!!.vehicleId!!)
        }
        else if (intent.getStringExtra("Role") == "EndRental")
        {
            saveInspectionDamageRequest = SaveInspectionDamageRequest(getActiveReservationResponse.result!!.rentalId!!, LoginPreference(this).customerID!!.toInt(),"", ip, true, latitude, longitude, images,getActiveReservationResponse.result!!.reservationList!!.get(0).reservationId!!,getActiveReservationResponse.result!!.reservationList!!.get(0).vehicle!!.vehicleId!!)
        }

        SaveInspectionDamageCallBack(this, saveInspectionDamageRequest)


    }


    fun onSaveInspectionDamageCallBack()
    {


        val stream = ByteArrayOutputStream()

        // Takes the pad's transparent signature bitmap with blank space trimmed and compresses it
        // to PNG. PNG is lossless, so the quality value 100 has no effect.
        spDamagesSignature.getTransparentSignatureBitmap(true).compress(Bitmap.CompressFormat.PNG, 100, stream)
        val byteFormat = stream.toByteArray()
        // Base64.DEFAULT wraps the output into lines, so the string contains line breaks.
        val b64 = Base64.encodeToString(byteFormat, Base64.DEFAULT)

        lateinit var saveDamageSignatureRequest: SaveDamageSignatureRequest
        when
            {
            // Start passes "0" first, "1" third and the reservation id last. End passes the rental
            // id first, "2" third and "0" last.
            intent.getStringExtra("Role") == "StartRental" ->
                saveDamageSignatureRequest = SaveDamageSignatureRequest("0", b64, "1", getActiveReservationResponse.result!!.reservationList!!.get(0).reservationId!!.toString())

            intent.getStringExtra("Role") == "EndRental" -> saveDamageSignatureRequest = SaveDamageSignatureRequest(getActiveReservationResponse.result!!.rentalId!!.toString(), b64, "2", "0")
        }

        SaveDamageSignatureCallBack(this, saveDamageSignatureRequest)
    }


    fun onSaveDamageSignatureCallBack()
    {
        // Start sends the reservation id with false. End sends true, the rental id and false; only
        // the close button in showUpdateCreditDialog passes true as the third argument.
        if (intent.getStringExtra("Role") == "StartRental")
            {
                val startRentalRequest = StartRentalRequest(getActiveReservationResponse.result!!.reservationList!!.get(0).reservationId!!, false)
                StartRentalCallBack(this@DamagesActivity, startRentalRequest)
            }

        else if (intent.getStringExtra("Role") == "EndRental")
        {
            val endRentalRequest = EndRentalRequest(true, getActiveReservationResponse.result!!.rentalId!!, false)
            EndRentalCallBack(this@DamagesActivity, endRentalRequest)
        }
    }


    fun toggleStartEndRentalDialog(show: Boolean)
    {

        // true builds and shows a new dialog each time; false dismisses whatever dialog
        // adStartEndRental holds at that moment.
        if (show)
        {

            val ab = AlertDialog.Builder(this)

            val View = layoutInflater.inflate(R.layout.dialog_start_end_rental, null)

            val Message = View.findViewById(R.id.DialogStartEndRental_TV_Message) as TextView

            Message.setText(loadingMessage)


            ab.setView(View)
            adStartEndRental = ab.create()
            adStartEndRental.setCancelable(false)
            adStartEndRental.show()

        }
        else if (!show)
        {
            adStartEndRental.dismiss()
        }
    }


    /**** Location  ****/

    private fun getLocation()
    {
// Create the location request to start receiving updates
        val mLocationRequest = LocationRequest()
        // Asks for high-accuracy updates every 10 s, no faster than every 5 s. Only the first
        // result is used, because the callback removes itself.
        mLocationRequest.interval = 10000
        mLocationRequest.fastestInterval = 5000
        mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        Geocoder(this, Locale.getDefault())
        // Only the network provider's enabled state decides whether to request updates or to
        // prompt for settings; the fused client does the actual fetching.
        val PROVIDER = LocationManager.NETWORK_PROVIDER

        if (locationManager.isProviderEnabled(PROVIDER))
        {
            // If the provider is on but a permission is missing, nothing is requested and the
            // coordinates keep their last values.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(mLocationRequest, object : LocationCallback()
                {
                    override fun onLocationResult(locationResult: LocationResult?)
                    {
                        super.onLocationResult(locationResult)

                        // Removing itself makes this a one-shot fix per getLocation call; onResume
                        // calls getLocation again on the next resume.
                        LocationServices.getFusedLocationProviderClient(this@DamagesActivity).removeLocationUpdates(this)

                        if (locationResult != null && locationResult.locations.size > 0)
                        {

//latest location for continues update
                            val locationIndex = locationResult.locations.size - 1
                            this@DamagesActivity.latitude = locationResult.locations[locationIndex].latitude.toString()
                            this@DamagesActivity.longitude = locationResult.locations[locationIndex].longitude.toString()

                        }
                    }
                }.also { locationCallback = it }, Looper.getMainLooper())

            }

        }
        else
        {

            val ad = AlertDialog.Builder(this)
            ad.setTitle(getString(R.string.location_services_is_not_active))
            ad.setMessage(getString(R.string.please_enable_location_services))
            // Opens the system location settings. When the user returns, onResume runs getLocation
            // again.
            ad.setPositiveButton(getString(R.string.enable_it)) { _, _ ->
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            val alert = ad.create()
            alert.setCanceledOnTouchOutside(false)
            alert.show()
        }
    }
    //end region***************


    private fun initReportDamageIDs()
    {
        hmReportDamageIDs["Front"] = 0
        hmReportDamageIDs["DriverFront"] = 0
        hmReportDamageIDs["DriverRear"] = 0
        hmReportDamageIDs["Rear"] = 0
        hmReportDamageIDs["PassengerRear"] = 0
        hmReportDamageIDs["PassengerFront"] = 0
        hmReportDamageIDs["FrontSeats"] = 0
        hmReportDamageIDs["RearSeats"] = 0
        hmReportDamageIDs["Video"] = 0
    }

    fun onEndRentalCallBack(response : String)
    {
        // Shows the end-rental response with a single Update credit button. The dialog is made
        // non-cancelable after show, so that button is the only way out.
        val updateCredit = AlertDialog.Builder(this)
                .setMessage(response)
                .setNegativeButton(R.string.update_credit) { dialog, _ ->
                    dialog.dismiss()
                    dialog.cancel()
                    showUpdateCreditDialog()
                }.create()

        updateCredit.show()
        updateCredit.setCancelable(false)
        // An AlertDialog creates its buttons only once it is shown, so the styling has to come
        // after show().
        updateCredit.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(Color.WHITE)
        updateCredit.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK)
        updateCredit.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
        updateCredit.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(Color.WHITE)
    }

    private fun showUpdateCreditDialog() {

        val ab = android.app.AlertDialog.Builder(this)

        val View = layoutInflater.inflate(R.layout.update_credit_layout, null)
        val etName = View.findViewById(R.id.et_ccName) as EditText
        val etCCNumber = View.findViewById(R.id.et_ccNumber) as EditText
        val etCCEXP_Month = View.findViewById(R.id.et_ccEXMonth) as EditText
        val etCCEXP_Year = View.findViewById(R.id.et_ccEXYear) as EditText
        // The CVV is sent separately in UpdateCustomerCredit, not inside the card object.
        val etCC_CVV = View.findViewById(R.id.et_ccCVV) as EditText
        val btnUpdate = View.findViewById(R.id.bt_updateCredit) as Button
        val btnEndRental = View.findViewById(R.id.bt_close) as Button

        // Repeats the end call with true as the third argument, without sending any card data.
        btnEndRental.setOnClickListener {

            val endRentalRequest = EndRentalRequest(true, getActiveReservationResponse.result!!.rentalId!!, true)
            EndRentalCallBack(this@DamagesActivity, endRentalRequest)
        }

        btnUpdate.setOnClickListener {
            validCredit = true
            // Every check runs instead of stopping at the first failure, so all invalid fields
            // show their errors together.
            if (etName.text.isEmpty()) {
                etName.error = getString(R.string.enter_name)
                validCredit = false
            }

            if (etCCNumber.text.isEmpty())
            {
                etCCNumber.error = getString(R.string.enter_num)
                validCredit = false
            }

            if (etCC_CVV.text.isEmpty())
            {
                etCC_CVV.error = getString(R.string.enter_cvv)
                validCredit = false
            }

            if (etCCEXP_Month.text.isEmpty())
            {
                etCCEXP_Month.error = getString(R.string.enter_month)
                validCredit = false
            }
            else if (etCCEXP_Month.text.toString().toInt() > 12 || etCCEXP_Month.text.toString().toInt() <1)
            {
                etCCEXP_Month.error = getString(R.string.invalid_month)
                validCredit = false
            }

            if (etCCEXP_Year.text.isEmpty())
            {
                etCCEXP_Year.error = getString(R.string.enter_year)
                validCredit = false
            }
            else if (etCCEXP_Year.text.toString().toInt() < 21)
            {
                etCCEXP_Year.error = getString(R.string.invalid_year)
                validCredit = false
            }

            if (validCredit)
            {
                val payMethod = CustomerCreditCardDto.PayMethod("Visa",124)
                val customerCreditCardDto = CustomerCreditCardDto(
                        etName.text.toString(), 0,
                        etCCNumber.text.toString(), 0,
                        etCCEXP_Month.text.toString().toInt(),
                        etCCEXP_Year.text.toString().toInt(), true, false, true, payMethod)

                // The customer id is read from LoginPreference and parsed with toInt.
                val updateCustomerCredit = UpdateCustomerCredit(LoginPreference(this).customerID!!.toInt(),etCC_CVV.text.toString(),customerCreditCardDto)
                UpdateCustomerCallBack(this,updateCustomerCredit)
            }
        }

        ab.setView(View)
        adStartEndRental = ab.create()
        adStartEndRental.setCancelable(false)
        adStartEndRental.show()

    }

    // Sends the same end request as onSaveDamageSignatureCallBack, with false as the third
    // argument.
    fun endRentalAfterUpdate()
    {
        val endRentalRequest = EndRentalRequest(true, getActiveReservationResponse.result!!.rentalId!!, false)
        EndRentalCallBack(this@DamagesActivity, endRentalRequest)
    }



    // Closes the progress dialog opened in onCreate. A false state shows msg and disables submit,
    // so no signature or upload can start.
    fun onCheckVehicleBoundaryCallBack(state: Boolean, msg: String)
    {
        progressDialog.dismiss()
        if (!state)
        {
            Extensions.Dialog(this,msg)
            btnSubmit.isEnabled = false
        }
    }
}
