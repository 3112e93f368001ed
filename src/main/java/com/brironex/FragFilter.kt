/*
 * Shows one image, applies the colour filter picked from a horizontal list, and saves the filtered
 * copy to the device gallery. The image comes from a drawable whose name arrives in the "type"
 * argument (loaded in onResume), or from a camera or gallery pick through PictureSelector that ui
 * loads with Glide. Each source ends in nowBitmap, the unfiltered original, and
 * applyFilterToImageView renders it into resultBitmap using the matrix chosen by lastIndex.
 * onItemClick updates lastIndex before it re-filters, and the save button acts only once
 * resultBitmap has been set by a filter pass.
 */
package com.brironex

import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.white.ActivityInterested
import com.android.white.ExtensionView
import com.android.white.base.FragmentBase
import com.android.white.bean.LjBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.choryan.quan.videowzproject.R
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.UUID

import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener
import com.luck.picture.lib.interfaces.OnRequestPermissionListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import r0.FragmentCallbacks

import com.yalantis.ucrop.UCrop

import s0.FragY6Binding

class FragFilter(layoutRes: Int=R.layout.frag_y6): FragmentBase<FragY6Binding>(layoutRes),FragmentCallbacks {
    /**
     * Resolved on first access from the arguments set by newInstance; it is null when there are no
     * arguments or no "type" key, and it is later used as a drawable resource name.
     */
    private val type by lazy {
        arguments?.getString("type")
    }

    /**
     * Set by ui once a photo is picked; from then on onResume stops reloading the drawable, so the
     * picked photo is kept.
     */
    private var nowLocalMedia: LocalMedia?=null
    /**
     * The unfiltered source image; each filter is applied to this, so switching filters never
     * stacks one effect on another.
     */
    private var nowBitmap: Bitmap?=null
    /**
     * The last filtered output and the only bitmap that the save button writes.
     */
    private var resultBitmap: Bitmap?=null
    /**
     * Position of the selected list item and also the case chosen in applyFilterToImageView; it
     * starts at 0 to match lj1, which onResume creates already selected.
     */
    var lastIndex=0

    /**
     * Created lazily so the adapter exists before onResume fills it; the fragment itself receives
     * item clicks.
     */
    private val oadapter by lazy {
        LjAdapterRv().apply {
            setOnItemClickListener(this@FragFilter)
        }
    }
    /**
     * Moves the selection mark from lastIndex to position and refreshes both rows. If the same row
     * is clicked again, it is first cleared and then set again, so it stays selected. lastIndex
     * must be updated before the filter runs, because applyFilterToImageView reads it. With no
     * image loaded yet, only the selection changes.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter is LjAdapterRv){
            val item=adapter.getItem(lastIndex)
            item.choice=false
            adapter.setData(lastIndex,item)

            val item1=adapter.getItem(position)
            item1.choice=true
            adapter.setData(position,item1)
            adapter.notifyItemChanged(lastIndex)
            adapter.notifyItemChanged(position)
            lastIndex=position
            nowBitmap.let {
                if (it!=null){
                    applyFilterToImageView(bind.e,it)
                }
            }
        }
    }

    companion object{
        /**
         * The type string travels in the arguments Bundle, so it is read back lazily through the
         * type property rather than through a constructor field.
         */
        fun newInstance(type:String): FragFilter {
            val bundle=Bundle().apply {
                putString("type",type)
            }
            val fragment= FragFilter().apply {
                this.arguments=bundle
            }
            return fragment
        }
    }
    override fun statusBar() {

    }

    override fun onKeyCodeBack(): Boolean =true









    override fun createBinding(view: View): FragY6Binding {
        return FragY6Binding.bind(view)
    }

    override fun lazyLoad() {
        // Shows the type drawable unfiltered; nowBitmap and resultBitmap keep their values. It
        // then fires the click handler on h.
        bind.f.setOnClickListener {
            val at= type?.let { it1 ->
                getBitmapFromDrawable(requireContext(), it1)
            }
            bind.e.setImageBitmap(at)
            bind.h.performClick()
        }
        bind.h.setOnClickListener {
            ExtensionView.show(bind.c)
        }
        bind.b.setOnClickListener {
            removeFullScreenFrag(FragFilter::class.java.name)
        }
        // A tap on the image reuses the camera handler on k.
        bind.e.setOnClickListener {
            bind.k.performClick()
        }
        bind.g.layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
        bind.g.adapter = oadapter
        // Does nothing until a filter pass has produced resultBitmap. Each save gets a fresh UUID
        // name, so earlier files are never overwritten.
        bind.i.setOnClickListener {
            resultBitmap?.let { it1 ->
                saveBitmapToGallery(requireContext(), it1,generateRandomImageName() )
            }
        }

        // Opens the camera for a single photo; the result flows into ui like a gallery pick.
        bind.k.setOnClickListener {
            PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setPermissionsInterceptListener(object : OnPermissionsInterceptListener{
                    // Checks only the CAMERA permission, whatever permissionArray holds.
                    override fun hasPermissions(fragment: Fragment,permissionArray: Array<String?>): Boolean {
                        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    }

                    // The request is forwarded only when the host is ActivityInterested; otherwise
                    // nothing is requested and call is never invoked.
                    override fun requestPermission(fragment: Fragment,permissionArray: Array<String?>, call: OnRequestPermissionListener) {
                        if (context is ActivityInterested){
                            (context as ActivityInterested).requestPermissionCa(call)
                        }
                    }

                })
                .forResult(object : OnResultCallbackListener<LocalMedia>{
                    override fun onResult(result:ArrayList<LocalMedia>) {
                        // Only the first result is used, and only when it and its path are
                        // non-null.
                        if (result.isNotEmpty()){
                            val str=result.get(0)
                            val pic=str?.path
                            if (str!=null&& pic!=null)
                                ui(str,pic)
                        }
                    }
                    override fun onCancel() {

                    }

                })
        }

        // Opens the gallery limited to one image, with the permission explanation shown and hidden
        // by the host activity when it is ActivityInterested.
        bind.l.setOnClickListener {
            PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine)
                .setMaxSelectNum(1)
                .setPermissionDescriptionListener(object : OnPermissionDescriptionListener {
                    override fun onDismiss(fragment: Fragment) {
                        if (context is ActivityInterested){
                            (context as ActivityInterested).perDismiss()
                        }
                    }

                    override fun onPermissionDescription(fragment: Fragment, permissionArray: Array<String?>) {
                        if (context is ActivityInterested){
                            (context as ActivityInterested).XcPerShow()
                        }
                    }

                })
                .forResult(object : OnResultCallbackListener<LocalMedia>{
                    // Same first-item and null checks as the camera result before handing off to
                    // ui.
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        if (result.isNotEmpty()){
                            val str=result.get(0)
                            val pic=str?.path
                            if (str!=null&& pic!=null)
                                ui(str,pic)
                        }
                    }

                    override fun onCancel() {

                    }

                })
        }
    }

    // 用于把 Bitmap 转换为 Uri
    @Throws(IOException::class)
    fun bitmapToUri(context: Context, bitmap: Bitmap): Uri {
        // 创建一个临时的文件
        val file = File(context.cacheDir, "temp_image.jpg")
        // Always writes to the same cache file name, so each call replaces the previous image.
        // JPEG quality 100 keeps the most detail. The returned Uri uses the file scheme.
        val fos = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos) // 保存为 JPEG 格式
        fos.close()
        return Uri.fromFile(file) // 获取 Uri
    }

    // 将文本复制到剪切板
    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", text) // 创建一个剪切板数据
        clipboard.setPrimaryClip(clip) // 设置数据到剪切板
        ExtensionView.toast("复制成功")
    }

    fun generateRandomImageName(): String {
        // A UUID string is 36 characters, so the name is 40 characters, for example a 36-character
        // id followed by ".jpg".
        val uuid = UUID.randomUUID().toString() // 生成随机 UUID
        return "$uuid.jpg" // 返回带有 ".jpg" 后缀的文件名
    }

    fun getBitmapFromDrawable(context: Context, drawableId: String): Bitmap? {
        // getIdentifier returns 0 when no drawable has that name, which leads to null here.
        val resourceId = context.resources.getIdentifier(drawableId, "drawable", context.packageName)
        if (resourceId != 0) {
            val drawable = context.getDrawable(resourceId) ?: return null
            // Drawables that are not BitmapDrawable, such as vector or shape drawables, also yield
            // null.
            if (drawable is BitmapDrawable) {
                return drawable.bitmap
            }
        }
        return null
    }

    override fun getData() {

    }

    override fun onResume() {
        super.onResume()
        // The list is built only while the adapter is empty, so the selected filter survives a
        // resume. The drawable below is reloaded and re-filtered on every resume until a photo
        // has been picked.
        if (oadapter.data.isEmpty()){
            val list= mutableListOf<LjBean>()
            list.add(LjBean("lj1",true,"彩虹效果"))
            list.add(LjBean("lj2",false,"负片效果"))
            list.add(LjBean("lj3",false,"复古"))
            list.add(LjBean("lj4",false,"高斯模糊"))
            list.add(LjBean("lj5",false,"黑白"))
            list.add(LjBean("lj6",false,"蓝色滤镜"))
            list.add(LjBean("lj7",false,"高亮度增强"))
            list.add(LjBean("lj8",false,"高对比度"))
            list.add(LjBean("lj9",false,"模糊效果"))
            list.add(LjBean("lj10",false,"阴影效果"))
            oadapter.setNewInstance(list)
        }
        // Copies the delegated type property into a local so it can be smart-cast to non-null.
        val str=type
        if (str!=null&&nowLocalMedia==null){
            getBitmapFromDrawable(requireContext(),str)?.let {
                setImageBitmap(it)
            }
        }
    }
    /**
     * Keeps the original in nowBitmap before filtering, so a later list click re-filters the clean
     * source.
     */
    fun setImageBitmap(resource: Bitmap) {
        nowBitmap=resource
        applyFilterToImageView(bind.e,resource)
    }

    /**
     * Builds a 4x5 ColorMatrix for the case chosen by lastIndex, where each output channel is a
     * weighted sum of R, G, B, A plus an offset, clamped to 0..255. The original is drawn through
     * that matrix onto a new bitmap of the same size and config, so the source stays untouched. A
     * lastIndex outside 0..9 leaves the identity matrix, which gives an unchanged copy.
     */
    fun applyFilterToImageView(imageView: ImageView,originalBitmap: Bitmap){
        val colorMatrix = ColorMatrix() // 初始为单位矩阵

        // 根据当前选中的滤镜设置颜色矩阵
        when (lastIndex) {
            // Red and green are scaled by 1.5 and blue by 2. A pixel of (100,100,150) becomes
            // (150,150,255), because blue's 300 is clamped.
            0 -> {
                // 彩虹效果（增加RGB分量）
                colorMatrix.set(
                    floatArrayOf(
                        1.5f, 0f, 0f, 0f, 0f,
                        0f, 1.5f, 0f, 0f, 0f,
                        0f, 0f, 2f, 0f, 0f,
                        0f, 0f, 0f, 1f, 0f
                    )
                )
            }
            // Each channel becomes 255 minus itself; red 200 gives -200+255 = 55. Alpha passes
            // through.
            1 -> {
                // 负片效果（反转颜色）
                colorMatrix.set(
                    floatArrayOf(
                        -1f, 0f, 0f, 0f, 255f,
                        0f, -1f, 0f, 0f, 255f,
                        0f, 0f, -1f, 0f, 255f,
                        0f, 0f, 0f, 1f, 0f
                    )
                )
            }
            // postConcat applies the sepia weights after the grayscale step, so every channel
            // starts from the same gray value Y. For Y=100, the row sums 1.351, 1.203 and 0.937
            // give about (135,120,94).
            2 -> {
                // 复古效果（先灰度化）
                colorMatrix.setSaturation(0f)
                // 再叠加棕褐色调
                val sepiaMatrix = ColorMatrix().apply {
                    set(
                        floatArrayOf(
                            0.393f, 0.769f, 0.189f, 0f, 0f,
                            0.349f, 0.686f, 0.168f, 0f, 0f,
                            0.272f, 0.534f, 0.131f, 0f, 0f,
                            0f, 0f, 0f, 1f, 0f
                        )
                    )
                }
                colorMatrix.postConcat(sepiaMatrix)
            }
            // Starting from identity, this adds 20 to each colour channel; red 240 becomes 255
            // after clamping.
            3 -> {
                // 增加亮度
                val brightnessMatrix = ColorMatrix().apply {
                    set(
                        floatArrayOf(
                            1f, 0f, 0f, 0f, 20f,
                            0f, 1f, 0f, 0f, 20f,
                            0f, 0f, 1f, 0f, 20f,
                            0f, 0f, 0f, 1f, 0f
                        )
                    )
                }
                colorMatrix.postConcat(brightnessMatrix)
            }
            // setSaturation(0) mixes each pixel to a single gray value for R, G and B.
            4 -> {
                // 灰度效果（黑白）
                colorMatrix.setSaturation(0f)
            }
            // Only blue is doubled, so blue 100 becomes 200 while red and green stay the same.
            5 -> {
                // 蓝色滤镜
                colorMatrix.set(
                    floatArrayOf(
                        1f, 0f, 0f, 0f, 0f,
                        0f, 1f, 0f, 0f, 0f,
                        0f, 0f, 2f, 0f, 0f,
                        0f, 0f, 0f, 1f, 0f
                    )
                )
            }
            // Adds 50 to each colour channel; 220 would reach 270 and is clamped to 255.
            6 -> {
                // 高亮度增强
                colorMatrix.set(
                    floatArrayOf(
                        1f, 0f, 0f, 0f, 50f,
                        0f, 1f, 0f, 0f, 50f,
                        0f, 0f, 1f, 0f, 50f,
                        0f, 0f, 0f, 1f, 0f
                    )
                )
            }
            7 -> {
                // 自定义效果 1: 高对比度
                colorMatrix.setScale(1.5f, 1.5f, 1.5f, 1f)
                val boostMatrix = ColorMatrix().apply {
                    set(
                        floatArrayOf(
                            1.5f, 0f, 0f, 0f, 0f,
                            0f, 1.5f, 0f, 0f, 0f,
                            0f, 0f, 1.5f, 0f, 0f,
                            0f, 0f, 0f, 1f, 0f
                        )
                    )
                }
                colorMatrix.postConcat(boostMatrix)
                // 将饱和度设为 0.5（会覆盖上面的矩阵）
                colorMatrix.setSaturation(0.5f)
            }
            // Scales R, G and B by 0.8, so 200 becomes 160; alpha is kept.
            8 -> {
                // 自定义效果 2: 模糊效果
                val matrix1 = ColorMatrix().apply {
                    // 等比缩小 RGB 分量
                    setScale(0.8f, 0.8f, 0.8f, 1f)
                }
                colorMatrix.set(matrix1)
            }
            // Scales colour by 0.7, so 200 becomes 140. set copies matrix2's values over the
            // identity.
            9 -> {
                // 自定义效果 3: 阴影效果
                val matrix2 = ColorMatrix().apply {
                    // 设置阴影（减少亮度）
                    set(
                        floatArrayOf(
                            0.7f, 0f, 0f, 0f, 0f,
                            0f, 0.7f, 0f, 0f, 0f,
                            0f, 0f, 0.7f, 0f, 0f,
                            0f, 0f, 0f, 1f, 0f
                        )
                    )
                }
                colorMatrix.set(matrix2)
            }
        }
        val p=Paint().apply {
            colorFilter=ColorMatrixColorFilter(colorMatrix)
        }
        // 将滤镜应用到原始的 Bitmap 上
        val filteredBitmap = Bitmap.createBitmap(
            originalBitmap.width,
            originalBitmap.height,
            originalBitmap.config)
        // Drawing at 0,0 with the same size maps each source pixel to the same position in the
        // output.
        val canvas = Canvas(filteredBitmap)
        // 在 Canvas 上用带滤镜的画笔绘制原始 Bitmap
        canvas.drawBitmap(originalBitmap, 0f, 0f, p) // 使用 0, 0 位置绘制
        // Stored before display so that the save button writes exactly what is shown.
        this.resultBitmap=filteredBitmap
        imageView.setImageBitmap(filteredBitmap)
    }

    /**
     * 保存 Bitmap 到相册
     * @param context 上下文
     * @param bitmap 要保存的 Bitmap
     * @param imageName 图片名称
     */
    fun saveBitmapToGallery(context: Context, bitmap: Bitmap, imageName: String) {
        // From Android 10 the file goes through MediaStore with a relative path; older versions
        // write directly into the public Pictures folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 使用 MediaStore 保存（Android 10 及以上版本）
            var outputStream: OutputStream? = null
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, imageName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/YourAppName") // 自定义目录
            }
            try {
                // insert returns null when no row can be created; in that case nothing is written
                // and no toast is shown.
                val uri: Uri? = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

                if (uri != null) {
                    outputStream = context.contentResolver.openOutputStream(uri)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream) // 压缩并保存为 JPEG 格式
                    outputStream!!.flush()
                    Log.d("SaveBitmap", "Image saved to gallery!")
                    ExtensionView.toast("保存成功")
                }
            } catch (e: IOException) {
                Log.e("SaveBitmap", "Error saving image to gallery", e)
                ExtensionView.toast("保存失败")
            } finally {
                // The stream is closed in finally, so it is released on both success and failure.
                // A close error still reports failure to the user.
                try {
                    outputStream?.close()
                } catch (e: IOException) {
                    Log.e("SaveBitmap", "Error closing output stream", e)
                    ExtensionView.toast("保存失败")
                }
            }
        } else {
            // 兼容 Android 9 及以下版本
            val directory = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)}/YourAppName"
            val dir = File(directory)
            // mkdirs creates any missing parent folders as well.
            if (!dir.exists()) {
                dir.mkdirs() // 如果目录不存在，创建它
            }

            // imageName already ends with ".jpg".
            val file = File(dir, imageName)
            try {
                // use closes the stream even when compress or the scan throws.
                FileOutputStream(file).use { fileOutputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream) // 压缩并保存
                    // Asks the media scanner to index the new file so gallery apps can list it.
                    MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null) // 通知媒体库
                    Log.d("SaveBitmap", "Image saved to gallery!")
                    ExtensionView.toast("保存成功")
                }
            } catch (e: IOException) {
                Log.e("SaveBitmap", "Error saving image to gallery", e)
                ExtensionView.toast("保存失败")
            }
        }
    }

    /**
     * 开始裁剪
     * @param context 上下文
     * @param sourceUri 源 Uri
     * @param destinationUri 目标 Uri
     */
    fun startCropActivity(context: Context?, sourceUri: Uri?, destinationUri: Uri?) {
        // The non-null assertions throw NullPointerException for a null sourceUri or
        // destinationUri. The cast throws when the context is not an Activity. The output is
        // square and at most 1000 by 1000 pixels.
        UCrop.of(sourceUri!!, destinationUri!!)
            .withAspectRatio(1f, 1f) // 裁剪比例 1:1
            .withMaxResultSize(1000, 1000) // 最大输出尺寸
            .start((context as Activity?)!!)
    }
    /**
     * Marks a photo as picked, then loads it as a Bitmap. A content path is parsed into a Uri only
     * when the media was neither cropped nor compressed; otherwise the path string is passed to
     * Glide as is.
     */
    fun ui(media:LocalMedia,path:String){
        nowLocalMedia=media
        Glide.with(requireContext()).asBitmap().load(if (PictureMimeType.isContent(path) && !media.isCut && !media.isCompressed) Uri.parse(path) else path).into(object :
            SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Same order as setImageBitmap: store the original first, then filter it with the
                // current lastIndex.
                nowBitmap=resource
                applyFilterToImageView(bind.e,resource)
            }

        })

    }
}
