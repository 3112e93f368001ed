/*
 * Shows one drawable picture full screen and lets the user apply it as wallpaper. The picture is
 * named by the XhBean passed through newInstance. lazyLoad resolves that name to a drawable id,
 * draws it with Glide and wires the close and set buttons. Setting the wallpaper runs through the
 * three setWallpaper overloads in order. The first finds or downloads a local copy in the app's
 * external picture_wallpaper folder. The second applies it through WallpaperManager on Android N
 * and later, and the third hands a FileProvider uri to a system chooser on older versions or when
 * RomUtil.isXiaomi() is true.
 */
package com.brironex

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.FileProvider
import com.android.white.AppBase
import com.android.white.ExtensionView
import com.android.white.base.FragmentBase
import com.android.white.util.RomUtil
import com.android.white.yxs.XhBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.choryan.quan.videowzproject.R
import s0.TuDeBinding
import java.io.File

class DetailFrag(@LayoutRes layoutId: Int = R.layout.tu_de) : FragmentBase<TuDeBinding>(layoutId) {

    companion object {

        /**
         * Stores the bean as a Serializable under the key xhbean, which mBean reads back with a
         * non-null cast.
         */
        fun newInstance(bean: XhBean): DetailFrag {
            val args = Bundle()
            args.putSerializable("xhbean", bean)
            val fragment = DetailFrag()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Read on first access, after the arguments are attached; the cast throws if no XhBean was
     * stored under xhbean.
     */
    private val mBean by lazy {
        arguments?.getSerializable("xhbean") as XhBean
    }

    @SuppressLint("DiscouragedApi")
    @DrawableRes
    private fun getImageId(imageName: String): Int {
        // Looks the name up among the app's drawables; Resources.getIdentifier returns 0 when
        // nothing matches, so imgurl must be a drawable name, not a path or web address.
        return AppBase.instance.resources.getIdentifier(
            imageName,
            "drawable",
            AppBase.instance.applicationInfo.packageName
        )
    }

    override fun lazyLoad() {

        // The id is resolved once and shared by the preview and the wallpaper button, so both use
        // the same picture.
        val id = getImageId(mBean.imgurl)
        Glide.with(this).load(id).centerCrop().into(getBind().c)

        getBind().b.setOnClickListener {
            removeFullScreenFrag(DetailFrag::class.java.name)
        }
        getBind().d.setOnClickListener {
            // With isUrl false, Glide downloads the drawable id rather than a url, and type 3 asks
            // for both the lock screen and the home screen.
            setWallpaper("", id, false, 3, false)
        }
    }

    /**
     * Back makes the same removal call as the close button b, then returns true.
     */
    override fun onKeyCodeBack(): Boolean {
        removeFullScreenFrag(DetailFrag::class.java.name)
        return true
    }


    override fun createBinding(view: View): TuDeBinding {
        return TuDeBinding.bind(view)
    }


    override fun statusBar() {

    }

    override fun getData() {

    }

    /**下面是设置壁纸代码*/
    private fun setWallpaper(url: String, @DrawableRes id: Int, isJustShare: Boolean, type: Int, isUrl: Boolean) {
        ExtensionView.toast("设置中...请稍后")
        // Keeps the text after the last slash only if it ends in .png, .jpeg or .jpg, so a/b/c.png
        // becomes c.png; any other name becomes the current millisecond time plus .jpeg, so a
        // later call picks a new name and downloads again.
        val fileName = url.substring(url.lastIndexOf("/") + 1).run {
            if (this.endsWith(".png") || this.endsWith(".jpeg") || this.endsWith(".jpg")) {
                this
            } else {
                "${System.currentTimeMillis()}.jpeg"
            }
        }
        // The folder is app-specific external storage; when the file is already there, the
        // download is skipped.
        val file = File(requireContext().getExternalFilesDir("picture_wallpaper"), fileName)
        if (file.exists()) {
            setWallpaper(file, isJustShare, type)
        } else {
            // downloadOnly fetches the source into Glide's cache as a File, and submit starts the
            // request without a view target.
            Glide.with(this).downloadOnly().load(if (!isUrl) id else url)
                .listener(object : RequestListener<File> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<File>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves the failure to Glide's own handling; nothing is
                        // shown to the user here.
                        return false
                    }

                    override fun onResourceReady(
                        resource: File?,
                        model: Any?,
                        target: Target<File>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        try {
                            // Glide's cached file is copied into the app's own folder so the
                            // FileProvider below can share it; a copy or set failure is told to the user.
                            resource?.copyTo(file, true)
                            setWallpaper(file, isJustShare, type)
                        } catch (_: Exception) {
                            ExtensionView.toast("设置失败")
                        }
                        return false
                    }
                }).submit()


        }
    }

    // type: 1 锁屏, 2 桌面, 3 锁屏和桌面
    private fun setWallpaper(file: File, isJustShare: Boolean, type: Int) {
        // The WallpaperManager lock and home flags need API 24, so older devices go straight to
        // the chooser overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val wallpaperManager: WallpaperManager? =
                WallpaperManager.getInstance(requireContext())
            //调用setBitmap设置壁纸
            val bitmap = BitmapFactory.decodeFile(file.path)
            wallpaperManager?.run {
                val dm = DisplayMetrics()
                requireActivity().windowManager.defaultDisplay.getMetrics(dm)
                // Suggests a wallpaper the size of the screen, then scales the picture to the
                // minimum size the manager reports; for a 1080 by 2400 display that accepts the
                // suggestion, the scaled bitmap is 1080 by 2400.
                suggestDesiredDimensions(dm.widthPixels, dm.heightPixels)
                val scaledBitmap =
                    Bitmap.createScaledBitmap(bitmap, desiredMinimumWidth, desiredMinimumHeight, true)
                // The lock screen gets the unscaled bitmap and the home screen the scaled one; a
                // type outside 1 to 3 sets nothing but still reaches the success toast below.
                when (type) {
                    1 -> {
                        Log.d("yuzhou", Build.MODEL)
                        if (RomUtil.isXiaomi()) {
                            // With RomUtil.isXiaomi() true, the lock screen request is handed to
                            // the system chooser with sharing off.
                            this@DetailFrag.setWallpaper(file, false)
                        } else {
                            setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK)
                        }
                    }
                    2 -> {
                        setBitmap(scaledBitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                    }
                    3 -> {
                        // When RomUtil.isXiaomi() is true, the system chooser is used instead of setBitmap.
                        if (RomUtil.isXiaomi()) {
                            this@DetailFrag.setWallpaper(file, false)
                        } else {
                            setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK)
                            setBitmap(scaledBitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                        }
                    }
                }
            }
        } else {
            // Below N the isJustShare choice is passed through, so this call may share the picture
            // instead of setting it.
            setWallpaper(file, isJustShare)
        }
        // Shown even when wallpaperManager was null; skipped whenever RomUtil.isXiaomi() is true.
        if (!RomUtil.isXiaomi()) {
            ExtensionView.toast("设置成功")
        }
    }

    private fun setWallpaper(file: File, isJustShare: Boolean) {
        // getUriForFile needs a provider declared with this authority and a path covering
        // picture_wallpaper; otherwise it throws, and the catch below only prints the stack trace.
        try {
            //获取壁纸图片的uri
            val imageUri: Uri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.fileprovider",
                file
            )

            //Build.VERSION.SDK_INT的值为android手机的版本号，这里匹配到N才执行代码

            if (isJustShare) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.run {
                    // Apps targeting N or later may not expose a file uri, so the content uri is
                    // sent with a read grant; older versions take the plain file uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        putExtra(Intent.EXTRA_STREAM, imageUri)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    } else {
                        putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                    }
                    type = "image/*"
                }
                startActivity(
                    Intent.createChooser(
                        shareIntent,
                        "share wallpaper:"
                    )
                )
            } else {
                // ATTACH_DATA offers the picture to apps that accept an image, and the read grant
                // lets the chosen app open the content uri.
                val intent = Intent(Intent.ACTION_ATTACH_DATA)

                // 添加默认分类
                intent.addCategory(Intent.CATEGORY_DEFAULT)

                //需要权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                // 设置类型
                intent.setDataAndType(imageUri, "image/*")

                intent.putExtra("mimeType", "image/*")
                // 启动
                startActivity(Intent.createChooser(intent, "壁纸设置:"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
