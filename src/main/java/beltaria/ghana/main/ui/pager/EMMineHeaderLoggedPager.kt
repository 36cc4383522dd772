/*
 * Shows the logged-in header of the mine page and lets the user replace the avatar, either by
 * camera capture or by picking from the gallery. Tapping the user name opens a bottom dialog: its
 * title starts a permission-checked camera capture through the TakePhoto library, and its single
 * list item launches the gallery picker with request code 99. Both paths end by reading the image
 * file as base64 and posting it with request id 1, and onResponse then loads the returned URL into
 * the avatar view. The host activity must forward onActivityResult here, and context must be an
 * EMMainActivity wherever it is cast.
 */
package beltaria.ghana.main.ui.pager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.InvokeListener
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler
import beltaria.ghana.main.Constants
import beltaria.ghana.main.PermissionConstants
import beltaria.ghana.main.R
import beltaria.ghana.main.interfaces.OnItemClickListener
import beltaria.ghana.main.model.b.EMBaseResponse
import beltaria.ghana.main.ui.activity.m.EMMainActivity
import beltaria.ghana.main.ui.adapter.b.EMCBottomDialogRecyclerViewAdapter
import beltaria.ghana.main.ui.base.BasePager
import beltaria.ghana.main.ui.helper.PermissionUtils
import beltaria.ghana.main.ui.widget.BottomDialog
import beltaria.ghana.main.util.UIUtils
import beltaria.ghana.main.util.g.GlideUtils
import beltaria.ghana.main.util.s.SharedPreferencesUtil
import beltaria.ghana.main.util.s.StringUtils
import java.io.File

class EMMineHeaderLoggedPager(context: Context?) : BasePager(context,R.layout.pager_mine_header_logeed), OnItemClickListener, TakePhoto.TakeResultListener, InvokeListener
{
    private lateinit var userLogoIm: ImageView
    private lateinit var userName: TextView
    private lateinit var levelTv: TextView
    private var takePhoto: TakePhoto? = null
    private lateinit var bottomDialog: BottomDialog

    // Set only by invoke() when the permission check answers WAIT.
    private lateinit var invokeParam: InvokeParam //权限申请参

    private lateinit var  selectedImage: Uri


    private fun getTakePhoto(): TakePhoto
    {
        if (takePhoto == null)
        {
            // Created once and cached. The handler wraps TakePhotoImpl so that its calls pass
            // through invoke() for a permission check first. context must be an EMMainActivity,
            // or the cast throws.
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl((context as EMMainActivity), this)) as TakePhoto
        }
        return takePhoto as TakePhoto
    }

    /**
     * 请求权限并开始拍照
     * @param takePhoto
     */
    private fun requestPermissionAndTakePhoto(takePhoto: TakePhoto)
    {
        PermissionUtils.with(PermissionConstants.CAMERA, PermissionConstants.STORAGE).setSimpleCallback(object : PermissionUtils.SimpleCallback
            {
                override fun onGranted()
                {
                    // Each capture gets a new file under the external storage temp folder, named
                    // pic plus the current time in milliseconds plus .jpg, and the parent folder
                    // is created first so the camera has somewhere to write.
                    val file = File((Environment.getExternalStorageDirectory()), "/temp/" + "pic" + System.currentTimeMillis() + ".jpg")
                    if (!file.parentFile.exists())
                    {
                        file.parentFile.mkdirs()
                    }
                    val imageUri = Uri.fromFile(file)
                    // The size limit is 1024 * 500 = 512000. Compression has to be enabled before
                    // onPickFromCapture, because takeSuccess reads the compressed path of the
                    // result.
                    val config = CompressConfig.Builder().setMaxSize(1024 * 500).create()
                    takePhoto.onEnableCompress(config, false)
                    takePhoto.onPickFromCapture(imageUri)

                }

                // Denial and cancellation show the same camera-permission toast, and going to
                // settings does nothing here.
                override fun onDenied()
                {
                    UIUtils.showToastCentered(context!!.resources.getString(R.string.app_camera_permission))
                }

                override fun onGoSettings()
                {
                }

                override fun onCancel()
                {
                    UIUtils.showToastCentered(context!!.resources.getString(R.string.app_camera_permission))
                }
            }).request()
    }

    private fun createPickImageIntent(): Intent
    {
        return Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    }
    /**
     * 显示头像资源图片
     * @param resId Drawable的Id
     */
    private fun loadUserLogoRes(resId: Int)
    {
        GlideUtils.getInstance().loadImageRes(context, resId, userLogoIm, R.drawable.default_user_head)
    }

    private fun loadUserLogoUrl(url: String)
    {
        GlideUtils.getInstance().loadImage(context, url, userLogoIm, R.drawable.default_user_head)
    }

    /**
     * 选择头像
     */
    private fun showSelectPhotoDialog()
    {
        val adapter = EMCBottomDialogRecyclerViewAdapter()
        // The list holds one entry, so onItemClick never needs to check the position.
        val list: List<String> = listOf(context!!.getString(R.string.app_choose_albam))
        bottomDialog = BottomDialog()
            .setAdapter(adapter)
            .setTitle(context!!.getString(R.string.app_take_photo))
            .setBold(false)
            .setTextSize(14)
            .setTitleClickListener(object : BottomDialog.onTitleClickListener
            {
                override fun onTitleClick()
                {
                    requestPermissionAndTakePhoto(getTakePhoto())
                }
            })
        adapter.setNewData(list)
        adapter.setOnItemClickListener(this)
        // The dialog is shown through the activity's support fragment manager under the tag
        // "IdentityActivity".
        bottomDialog.show((context as EMMainActivity).supportFragmentManager, "IdentityActivity")
    }

    /**
     * 上传用户头像
     * @param base64Image
     */
    private fun uploadHeadImage(base64Image:String)
    {
        // Request id 1 is the id that onResponse filters on. The body has a single field, headImg,
        // holding the base64 text.
        netHelper.postMap( 1, Constants.API_BASE_URL + "/my/uploadHeadInfo", hashMapOf("headImg" to base64Image), null)
    }

    override fun onResponse(response: EMBaseResponse?, id: Int)
    {
        super.onResponse(response, id)
        // Only results for id 1 are handled here, and a non-null data value is treated as the new
        // avatar URL.
        if (1 == id && response!!.isOk)
        {
            if (response.data != null)
            {
                UIUtils.showToastCentered(context!!.getString(R.string.app_upload_success))
                loadUserLogoUrl(response.data)
            }
        }
    }

    companion object{const val PICK_REQUEST_CODE = 99}

    // Every result goes to TakePhoto first so it can finish a camera capture. Only gallery picks
    // with code 99 and RESULT_OK are handled below.
    @SuppressLint("Recycle")
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        getTakePhoto().onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_REQUEST_CODE && resultCode == Activity.RESULT_OK)
        {
            if (data != null)
            {
                // Any exception, such as a missing data URI, a missing column or an unreadable
                // file, ends handling without an upload or a message.
                try
                {
                    selectedImage=data.data!!
                    // The DATA column gives the file system path of the picked image, which is
                    // needed because readFileBase64 takes a File rather than a content URI.
                    val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                    val cursor: Cursor? = (context as EMMainActivity).contentResolver.query(selectedImage, filePathColumn, null, null, null)
                    if (cursor == null)
                    {
                        return
                    }
                    // use closes the cursor after the path is read from the first row.
                    val filePath = cursor.use {
                        cursor.moveToFirst()
                        val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                        cursor.getString(columnIndex)
                    }
                    val file = File(filePath)
                    val string=StringUtils.readFileBase64(file)

                    uploadHeadImage(string)
                } catch (e: Exception)
                {
                }
            }
        }
    }

    // Reads the name and picture from SharedPreferencesUtil each time it is called, so it reflects
    // whatever was stored last.
    fun refreshUserInfo()
    {
        userName.text=SharedPreferencesUtil.getInstance(context).realName//用户名
        if(!StringUtils.isBlank(SharedPreferencesUtil.getInstance(context).picture))
        {
            loadUserLogoUrl(SharedPreferencesUtil.getInstance(context).picture)//头像
        }
        else
        {
            loadUserLogoUrl("")//头像
        }
    }

    // The picker is started from the activity, so its result arrives at the activity, which must
    // pass it on to onActivityResult.
    override fun onItemClick(view: View?, position: Int)
    {
        (context as EMMainActivity).startActivityForResult(createPickImageIntent(),PICK_REQUEST_CODE)
        bottomDialog.dismiss()
    }



    override fun takeSuccess(result: TResult?)
    {
        // compressPath is filled because compression was enabled in onGranted before the capture
        // started.
        val compressPath = result!!.image.compressPath
        val string=StringUtils.readFileBase64(File(compressPath))
        uploadHeadImage(string)
    }

    override fun takeCancel()
    {

    }

    override fun takeFail(result: TResult?, msg: String?)
    {

    }

    // Called by the TakePhoto handler before each wrapped method runs. The returned type tells the
    // handler whether it may go ahead, and on WAIT the parameters are kept for later.
    override fun invoke(invokeParam: InvokeParam?):PermissionManager.TPermissionType
    {
        val type: PermissionManager.TPermissionType = PermissionManager.checkPermission(TContextWrap.of((context as EMMainActivity)), invokeParam!!.method)
        if(PermissionManager.TPermissionType.WAIT === type)
        {
            this.invokeParam = invokeParam
        }
        return type

    }

    override fun initView()
    {
        userLogoIm=viewHelper.findView(R.id.pager_mine_logeed_head)
        userName=viewHelper.findView(R.id.pager_mine_header_user_name)
        // The dialog opens from the name text, not from the avatar image.
        userName.setOnClickListener(object :View.OnClickListener
        {
            override fun onClick(v: View?)
            {
                showSelectPhotoDialog()
            }
        })
      levelTv=viewHelper.findView(R.id.tv_level)


    }

}
