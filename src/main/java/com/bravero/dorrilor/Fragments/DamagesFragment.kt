/*
 * Runs the vehicle damage capture screen: eight fixed photo slots, one video and a scrolling row
 * of extra photos, all stored in maps and lists owned by the hosting DamagesActivity. A tap on a
 * slot starts the camera with a request code naming that slot and remembers the target file in
 * tempImagePath. onActivityResult uses the code to pick the slot key, then shrinks and timestamps
 * the photo in place and records its path. checkDamageImages redraws every stored photo from the
 * activity's map whenever the view is built or resumed, so slots survive the fragment's view being
 * recreated.
 */
package com.bravero.dorrilor.Fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.ZenraDor.dorrilor.Activities.DamagesActivity
import com.ZenraDor.dorrilor.Adapters.MoreImagesAdapter
import com.ZenraDor.dorrilor.R
import com.ZenraDor.dorrilor.Utilities.Extensions
import com.squareup.picasso.Picasso

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Serves as click listener for its own views and as the adapter's listener for the add-more tile,
 * so all capture paths go through captureImage.
 */
class DamagesFragment : Fragment(), View.OnClickListener, MoreImagesAdapter.AddMoreImagesListener {


    /**
     * Slots one to eight, each paired with request codes 1 to 8 in onClick and with a map key in
     * onActivityResult and checkDamageImages.
     */
    private lateinit var ivIMG1: ImageView
    private lateinit var ivIMG2: ImageView
    private lateinit var ivIMG3: ImageView
    private lateinit var ivIMG4: ImageView
    private lateinit var ivIMG5: ImageView
    private lateinit var ivIMG6: ImageView
    private lateinit var ivIMG7: ImageView
    private lateinit var ivIMG8: ImageView
    private lateinit var ivVideo: ImageView
    private lateinit var ivVideoThum: ImageView
    private lateinit var tvWizard: TextView
    private lateinit var addMoreRecyclerView: RecyclerView

    /**
     * File the camera was told to write into; it is read back in onActivityResult, so only one
     * capture can be pending at a time.
     */
    private lateinit var tempImagePath:String
    // The recorder's own URI of the last video, which a player can open (the stored path alone cannot be).
    private var videoUri: Uri? = null

    /**
     * Binds the slots, asks once for the missing permissions and fills the slots from the
     * activity's stored paths.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view=inflater.inflate(R.layout.fragment_damages, container, false)
        // A screen recreated while the camera is open needs the camera's file to take its result.
        savedInstanceState?.getString("tempImagePath")?.let { tempImagePath = it }
        savedInstanceState?.getParcelable<Uri>("videoUri")?.let { videoUri = it }

        tvWizard=view.findViewById(R.id.Damages_TV_Wizard)
        tvWizard.setOnClickListener(this)

        ivIMG1=view.findViewById(R.id.Damages_IV_IMG1)
        ivIMG1.setOnClickListener(this)

        ivIMG2=view.findViewById(R.id.Damages_IV_IMG2)
        ivIMG2.setOnClickListener(this)

        ivIMG3=view.findViewById(R.id.Damages_IV_IMG3)
        ivIMG3.setOnClickListener(this)

        ivIMG4=view.findViewById(R.id.Damages_IV_IMG4)
        ivIMG4.setOnClickListener(this)

        ivIMG5=view.findViewById(R.id.Damages_IV_IMG5)
        ivIMG5.setOnClickListener(this)

        ivIMG6=view.findViewById(R.id.Damages_IV_IMG6)
        ivIMG6.setOnClickListener(this)

        ivIMG7=view.findViewById(R.id.Damages_IV_IMG7)
        ivIMG7.setOnClickListener(this)

        ivIMG8=view.findViewById(R.id.Damages_IV_IMG8)
        ivIMG8.setOnClickListener(this)

        ivVideo=view.findViewById(R.id.VideoIv)
        ivVideo.setOnClickListener(this)

        ivVideoThum=view.findViewById(R.id.VideoThum)
        ivVideoThum.setOnClickListener(this)

        addMoreRecyclerView=view.findViewById(R.id.add_more_images_rv)
        addMoreRecyclerView.layoutManager=LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false)
        // The adapter reads the activity's own list, so photos added later by
        // onCaptureMoreImageBack appear without copying.
        addMoreRecyclerView.adapter=MoreImagesAdapter(activity,(context as DamagesActivity).moreImagesPathList,this)

        (activity as DamagesActivity).btnSubmit.visibility=View.VISIBLE

        // Runtime permissions exist only from API 23. Camera and storage are asked for in one
        // request with code 0, as a second request while the first is pending is refused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only permissions not yet granted are asked for; if both are held, no dialog appears.
            val missing = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).filter { ActivityCompat.checkSelfPermission(context!!, it) != PackageManager.PERMISSION_GRANTED }
            if (missing.isNotEmpty()) {
                ActivityCompat.requestPermissions(
                    activity!!,
                    missing.toTypedArray(),
                    0
                )
            }
        }
        // Needed here as well as in onResume so a freshly inflated view shows photos already
        // taken.
        checkDamageImages()
        return view
    }


    /**
     * Each slot's request code is its number, which onActivityResult turns back into the slot's
     * key and view.
     */
    override fun onClick(v:View?) {
        when (v!!.id) {
            R.id.Damages_IV_IMG1 -> captureImage(1)
            R.id.Damages_IV_IMG2 -> captureImage(2)
            R.id.Damages_IV_IMG3 -> captureImage(3)
            R.id.Damages_IV_IMG4 -> captureImage(4)
            R.id.Damages_IV_IMG5 -> captureImage(5)
            R.id.Damages_IV_IMG6 -> captureImage(6)
            R.id.Damages_IV_IMG7 -> captureImage(7)
            R.id.Damages_IV_IMG8 -> captureImage(8)

            // The recorder, like the camera, may only be started once the camera permission is granted.
            R.id.VideoIv-> if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) startActivityForResult(Intent(MediaStore.ACTION_VIDEO_CAPTURE), 9) else ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.CAMERA), 0)
            R.id.VideoThum -> {
                // On the path restored only from the map, videoUri stays null here, and the viewer
                // is given no data.
                val intent=Intent(Intent.ACTION_VIEW,videoUri)
                // setDataAndType replaces the data set above and adds the MIME type, so the viewer
                // gets the video as video/mp4, with this app's read grant passed on.
                intent.setDataAndType(videoUri,"video/mp4")
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(intent)
            }

            // Placed on the back stack, so Back returns to this screen with its slots redrawn by
            // onResume.
            R.id.Damages_TV_Wizard -> fragmentManager!!.beginTransaction().replace(R.id.Damages_FL_Container, DamagesWizardFragment()).addToBackStack("").commit()
        }
    }

    /**
     * Request codes 1 to 8 are the fixed slots, 9 is the video and any higher code is an extra
     * photo from addMoreImage.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture does nothing, so tempImagePath keeps its value until the next
        // capture overwrites it.
        if (resultCode==Activity.RESULT_OK){
            try {
                when(requestCode){
                    1->onCaptureImageBack("DriverFront",ivIMG1)
                    2->onCaptureImageBack("DriverRear",ivIMG2)
                    3->onCaptureImageBack("Front",ivIMG3)
                    4->onCaptureImageBack("Rear",ivIMG4)
                    5->onCaptureImageBack("PassengerFront",ivIMG5)
                    6->onCaptureImageBack("PassengerRear",ivIMG6)
                    7->onCaptureImageBack("FrontSeats",ivIMG7)
                    8->onCaptureImageBack("RearSeats",ivIMG8)
                    // The video's content URI is resolved to a file path twice, once for the
                    // activity's file and once for the map entry under "Video".
                    9->{
                        (activity as DamagesActivity).videoPath= File(getVideoPathFromURI(data!!.data!!)!!)
                        (context as DamagesActivity).hmDamageImages["Video"]= getVideoPathFromURI(data.data!!)!!
                        videoUri=data.data
                        ivVideo.visibility=View.INVISIBLE
                        ivVideoThum.visibility=View.VISIBLE
                    }
                   else-> onCaptureMoreImageBack()
                }
            }catch (e:Exception){
                // Any failure while handling the result, such as a failed decode or a missing
                // path, is shown as a toast rather than ending the screen.
                Toast.makeText(context,e.toString(),Toast.LENGTH_LONG).show()
            }
        }
    }
    /**
     * tempImagePath is saved only when set, since reading an unset lateinit property throws.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::tempImagePath.isInitialized) outState.putString("tempImagePath", tempImagePath)
        // videoUri may be null here; the bundle stores the null and the restore in onCreateView
        // then skips it.
        outState.putParcelable("videoUri", videoUri)
    }

    /**
     * Returning from the camera or the wizard refreshes the slots.
     */
    override fun onResume() {
        super.onResume()
        Log.i("uuuuuuuuu","uuuuuuuuuuu")
        checkDamageImages()
    }
    /**
     * Each key maps to one slot: DriverFront 1, DriverRear 2, Front 3, Rear 4, PassengerFront 5,
     * PassengerRear 6, FrontSeats 7, RearSeats 8; slots with no key keep their layout image.
     */
    private  fun  checkDamageImages(){

        if ((context as DamagesActivity).hmDamageImages.containsKey("Front")){
            Picasso.get().load(File((activity as DamagesActivity).hmDamageImages["Front"])).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(ivIMG3)
        }
        if ((context as DamagesActivity).hmDamageImages.containsKey("DriverFront")){
            Picasso.get().load(File((activity as DamagesActivity).hmDamageImages["DriverFront"])).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(ivIMG1)
        }
        if ((context as DamagesActivity).hmDamageImages.containsKey("DriverRear")){
            Picasso.get().load(File((activity as DamagesActivity).hmDamageImages["DriverRear"])).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(ivIMG2)
        }
        if ((context as DamagesActivity).hmDamageImages.containsKey("Rear")){
            Picasso.get().load(File((activity as DamagesActivity).hmDamageImages["Rear"])).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(ivIMG4)
        }
        if ((context as DamagesActivity).hmDamageImages.containsKey("PassengerRear")){
            Picasso.get().load(File((activity as DamagesActivity).hmDamageImages["PassengerRear"])).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(ivIMG6)
        }
        if ((context as DamagesActivity).hmDamageImages.containsKey("PassengerFront")){
            Picasso.get().load(File((activity as DamagesActivity).hmDamageImages["PassengerFront"])).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(ivIMG5)
        }
        if ((context as DamagesActivity).hmDamageImages.containsKey("FrontSeats")){
            Picasso.get().load(File((activity as DamagesActivity).hmDamageImages["FrontSeats"])).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(ivIMG7)
        }

        if ((context as DamagesActivity).hmDamageImages.containsKey("RearSeats")){
            Picasso.get().load(File((activity as DamagesActivity).hmDamageImages["RearSeats"])).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(ivIMG8)
        }

        // Only the presence of the key matters; the thumbnail view replaces the record button but
        // is not given an image.
        if ((context as DamagesActivity).hmDamageImages.containsKey("Video")){
            ivVideo.visibility=View.INVISIBLE
            ivVideoThum.visibility=View.VISIBLE
        }




    }
    /**
     * The camera writes the full-size photo straight into a new file through a FileProvider URI
     * instead of returning a small preview.
     */
    private fun captureImage(RequestCode: Int) {

        if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // A null file from CreateImageFile makes the !! below throw, and no camera is started.
            val photoFile = Extensions.CreateImageFile(context!!)
            val cameraImageIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            cameraImageIntent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(context!!, "com.ZipCarCostaRica.dorrilor", photoFile!!)
            )
             // Stored before the launch because the result intent carries no path when
             // EXTRA_OUTPUT is used.
             tempImagePath = photoFile.absolutePath
            startActivityForResult(
                cameraImageIntent,
                RequestCode
            )
        } else {
            // This call does not start the camera even after the grant.
            ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.CAMERA), 0)
        }
    }
    /**
     * The position is the map key under which the processed photo's path is kept; a later photo
     * for the same slot replaces the entry.
     */
    private fun onCaptureImageBack(position: String, iv: ImageView) {
        try {
            // An empty or absent file means the camera wrote nothing; the leftover is deleted and
            // no key is stored.
            if (File(tempImagePath).length()>0){
                compressImage()

                (context as DamagesActivity).hmDamageImages[position] = tempImagePath
                Picasso.get().load(File(tempImagePath)).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(iv)
            }else{
               File(tempImagePath).delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context,e.toString(),Toast.LENGTH_LONG).show()
        }



    }
    /**
     * Overwrites the captured file in place, so the stored path stays the same while the image is
     * rotated, stamped and recompressed.
     */
    private fun compressImage(){
        Log.v("imagepath", tempImagePath)
        val imageFile = File(tempImagePath)
        // The whole file is loaded into memory as one array of exactly its byte length.
        val size = imageFile.length().toInt()
        val buffer = ByteArray(size)
        val inStream = FileInputStream(imageFile)
        inStream.read(buffer)
        inStream.close()
        val matrix = Matrix()
        // A positive angle turns the image clockwise, so width and height swap; for example
        // 4000x3000 becomes 3000x4000.
        matrix.postRotate(90F)
        val bitmap1 = BitmapFactory.decodeByteArray(buffer, 0, size)
        // Filtering smooths the rotated pixels; the new bitmap is the one the timestamp is drawn
        // onto.
        val bitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.width, bitmap1.height, matrix, true)
        val baos = ByteArrayOutputStream()
        val finalBitmap = timeStampBitmap(bitmap)!!
        // A first pass at quality 50 is decoded again and written at quality 20, so the saved file
        // carries two rounds of JPEG loss.
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos)
        val mbytearray1 = baos.toByteArray()
        val realimage1 = BitmapFactory.decodeByteArray(mbytearray1, 0, mbytearray1.size)
        // use closes the stream even when compress throws, and opening it truncates the original
        // file first.
        FileOutputStream(imageFile.absolutePath).use { realimage1.compress(Bitmap.CompressFormat.JPEG, 20, it) }
    }
    /**
     * Draws onto the given bitmap itself and returns that same object, so the result is never
     * null.
     */
    private fun timeStampBitmap(toEdit: Bitmap): Bitmap? {
        //Timestamped on captured photos with current date.
        val sdf = SimpleDateFormat("MM/dd/yyyy hh:mm aaa")
        val c = Calendar.getInstance()
        val currentTime = sdf.format(c.time)
        //setting time on images
        val canvas = Canvas(toEdit)
        val paint = Paint()
        paint.textSize = 40F
        paint.setColor(Color.WHITE)
        paint.style = Paint.Style.FILL
        val width = paint.measureText(currentTime)
        // Right-aligned with a 5-pixel margin: on a 3000-pixel-wide image with text 400 wide, x is
        // 2595, and the baseline sits 5 pixels above the bottom.
        canvas.drawText(currentTime, canvas.width - width - 5, canvas.height - 5F, paint)
        return toEdit
    }

    /**
     * Turns the recorder's URI into a file path from the media store's DATA column, or falls back
     * to the URI's own path part.
     */
    private fun getVideoPathFromURI(videoUri: Uri): String? {
        val filePath: String?
        val cursor: Cursor? = activity!!.contentResolver.query(videoUri, null, null, null, null)
        // With no cursor, as for a file URI, the URI's path is taken directly.
        if (cursor == null) {
            filePath = videoUri.path
        } else {
            // Only the first row is read; a query returns one row for one item's URI.
            cursor.moveToFirst()
            val idx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA)
            filePath = cursor.getString(idx)
            cursor.close()
        }
        return filePath
    }

    /**
     * Extra photos get request codes above 9, so onActivityResult sends them to its else branch.
     */
    override fun addMoreImage() {
        // The code is 9 plus the number of extras so far, e.g. two extras give 11.
        val id=9+(activity as DamagesActivity).moreImagesPathList.size
        captureImage(id)
    }

    /**
     * Like onCaptureImageBack, but the path is appended to the extras list instead of being stored
     * under a key.
     */
    private fun onCaptureMoreImageBack() {
        try {
            if (File(tempImagePath).length()>0){
                compressImage()
                (context as DamagesActivity).moreImagesPathList.add(tempImagePath)
                // A new adapter over the same list makes the row rebuild with the added photo.
                addMoreRecyclerView.adapter=MoreImagesAdapter(activity,(context as DamagesActivity).moreImagesPathList,this)
            }else{
               File(tempImagePath).delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context,e.toString(),Toast.LENGTH_LONG).show()
        }



    }


}
